/*
 * A forward cursor over rows already in memory that reads values by the layout's column names.
 */
package DorriNo;

import java.util.List;

/** The rows a metadata reader makes, as its context's select keeps and shapes them. */
class RowListReader extends ListRowSet implements DataReader {
	RowListReader(ColumnMetaData[] columns, List<RecordReader> rows, SystemTableExecutor context) throws Exception {
		super(context, rows, SystemTableExecutor.namesOf(columns));
	}

	private int position = -1;

	@Override
	public boolean next() {
		// The position stops at the size, so after the last row next stays false: with two rows,
		// calls return true, true, false, false.
		if (position < getRows().size()) {
			position++;
		}
		return position < getRows().size();
	}

	@Override
	public Object getValue(int index) {
		// Valid only after next returned true; the index picks a column name, and that name looks
		// up the row's value.
		return getRows().get(position).get(getColumns()[index]);
	}

	@Override
	public void close() {
	}
}
