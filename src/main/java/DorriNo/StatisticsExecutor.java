/*
 * Builds the STATISTICS rows on demand: for each database getDatabases yields, it asks the session
 * for index statistics and turns each entry into one row.
 */
package DorriNo;

import java.util.ArrayList;
import java.util.List;

/** INFORMATION_SCHEMA.STATISTICS: the index columns of the session's tables. */
class StatisticsExecutor extends SystemTableExecutor {
	private final SchemaAccessor session;

	StatisticsExecutor(SchemaAccessor session, ColumnMetaData[] columns) {
		super(columns);
		this.session = session;
	}

	@Override
	protected List<RecordReader> readRows() throws Exception {
		List<RecordReader> rows = new ArrayList<RecordReader>();
		for (String database : getDatabases(session)) {
			for (StatisticsInfo index : session.listStatistics(tableName, tableName, database)) {
				// row takes column name, value pairs; NON_UNIQUE is always "0", TABLE_CATALOG
				// always "def", and SEQ_IN_INDEX is the column's ordinal as text.
				rows.add(row("TABLE_CATALOG", "def", "TABLE_SCHEMA", database, "TABLE_NAME", index.getTableName(),
						"NON_UNIQUE", "0", "INDEX_SCHEMA", database, "INDEX_NAME", index.getName(),
						"SEQ_IN_INDEX", String.valueOf(index.getOrdinal()), "COLUMN_NAME", index.getColumnName()));
			}
		}
		return rows;
	}
}
