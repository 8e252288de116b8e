package DorriNo;

import java.util.List;

/** Rows held in a list, with their column names. */
class ListRowSet implements ResultRows {
	private final String[] columns;
	private final List<RecordReader> rows;

	ListRowSet(String[] columns, List<RecordReader> rows) {
		this.columns = columns;
		this.rows = rows;
	}

	/** The records of the owner's table as the owner's select keeps and shapes them. */
	ListRowSet(SystemTableExecutor owner, List<RecordReader> records, FieldDescriptor[] fields) throws Exception {
		this(owner, records, namesOf(fields));
	}

	ListRowSet(SystemTableExecutor owner, List<RecordReader> records, String[] layout) throws Exception {
		this(owner.getSelectedColumns(layout), owner.select(records, layout));
	}

	private static String[] namesOf(FieldDescriptor[] fields) {
		String[] names = new String[fields.length];
		for (int i = 0; i < fields.length; i++) {
			names[i] = fields[i].getName();
		}
		return names;
	}

	@Override
	public String[] getColumns() {
		return columns;
	}

	@Override
	public List<RecordReader> getRows() {
		return rows;
	}

	@Override
	public int getAffectedCount() {
		return rows.size();
	}
}
