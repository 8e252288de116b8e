/*
 * Builds one row per listed table of each database that the query's catalog and schema allow, and
 * lets a subclass narrow the listing by table type.
 */
package DorriNo;

import java.util.ArrayList;
import java.util.List;

/** INFORMATION_SCHEMA.TABLES: the session's tables and views; with a view type, VIEWS lists only views. */
class TablesExecutor extends SystemTableExecutor {
	private final SchemaAccessor session;

	TablesExecutor(SchemaAccessor session, ColumnMetaData[] columns) {
		super(columns);
		this.session = session;
	}

	/** The table types listed: null for all. */
	protected String getTableType() {
		return null;
	}

	@Override
	protected List<RecordReader> readRows() throws Exception {
		List<RecordReader> rows = new ArrayList<RecordReader>();
		for (String database : getDatabases(session)) {
			for (TableInfo table : session.listTables(database)) {
				if (getTableType() == null || getTableType().equalsIgnoreCase(table.getType())) {
					// TABLE_CATALOG is always "def" and the database name goes in TABLE_SCHEMA;
					// any type but VIEW, case aside, is written as BASE TABLE.
					rows.add(row("TABLE_CATALOG", "def", "TABLE_SCHEMA", database, "TABLE_NAME", table.getName(),
							"TABLE_TYPE", "VIEW".equalsIgnoreCase(table.getType()) ? "VIEW" : "BASE TABLE"));
				}
			}
		}
		return rows;
	}
}
