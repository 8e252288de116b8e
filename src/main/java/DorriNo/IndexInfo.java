package DorriNo;

/** One column of a table's index or key: the table, the index name, the column and its position. */
public class IndexInfo implements KeyInfo {
	private final String tableName;
	private final String name;
	private final String columnName;
	private final int ordinal;

	public IndexInfo(String tableName, String name, String columnName, int ordinal) {
		this.tableName = tableName;
		this.name = name;
		this.columnName = columnName;
		this.ordinal = ordinal;
	}

	public String getTableName() {
		return tableName;
	}

	@Override
	public String getName() {
		return name;
	}

	public String getColumnName() {
		return columnName;
	}

	/** The column's position in the index, from 1. */
	public int getOrdinal() {
		return ordinal;
	}
}
