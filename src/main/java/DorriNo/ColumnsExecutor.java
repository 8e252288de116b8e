/*
 * Fills the columns system table with one row per column of each table matching tableName, in each
 * database that getDatabases returns. Each row gives the column's position, type and key flag.
 */
package DorriNo;

import java.sql.JDBCType;
import java.util.ArrayList;
import java.util.List;

/** INFORMATION_SCHEMA.COLUMNS: the columns of the session's tables (of one table when the WHERE names it). */
class ColumnsExecutor extends SystemTableExecutor {
	private final SchemaSession session;

	ColumnsExecutor(SchemaSession session, ColumnMetaData[] columns) {
		super(columns);
		this.session = session;
	}

	@Override
	protected List<RecordReader> readRows() throws Exception {
		List<RecordReader> rows = new ArrayList<RecordReader>();
		for (String database : getDatabases(session)) {
			for (TableMetaData table : session.getTables(database, null, tableName)) {
				ColumnMetaData[] tableColumns = session.getColumns(database, null, table.getName());
				for (int i = 0; i < tableColumns.length; i++) {
					ColumnMetaData column = tableColumns[i];
					// The type name is the lower-cased name of the column's java.sql.Types code,
					// so Types.VARCHAR gives varchar. An unknown code throws
					// IllegalArgumentException.
					String type = JDBCType.valueOf(column.getType()).getName().toLowerCase();
					// ORDINAL_POSITION counts from 1, in the order that getColumns returns the
					// columns.
					rows.add(row("TABLE_CATALOG", "def", "TABLE_SCHEMA", database, "TABLE_NAME", table.getName(),
							"COLUMN_NAME", column.getName(), "ORDINAL_POSITION", String.valueOf(i + 1),
							"IS_NULLABLE", column.isKey() ? "NO" : "YES", "DATA_TYPE", type, "COLUMN_TYPE", type,
							"COLUMN_KEY", column.isKey() ? "PRI" : ""));
				}
			}
		}
		return rows;
	}
}
