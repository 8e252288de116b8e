package DorriNo;

import java.util.List;

/** The rows a metadata reader makes, as its context's select keeps and shapes them. */
class RowListReader extends ListRowSet implements DataReader {
	RowListReader(ColumnMetaData[] columns, List<RecordReader> rows, SystemTableExecutor context) throws Exception {
		super(context, rows, SystemTableExecutor.namesOf(columns));
	}
}
