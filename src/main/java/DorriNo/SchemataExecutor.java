/*
 * Lists one SCHEMATA row per database the session reports, each with the fixed catalog name def
 * and utf8 character set and collation.
 */
package DorriNo;

import java.util.ArrayList;
import java.util.List;

/** INFORMATION_SCHEMA.SCHEMATA: one row for each database of the session. */
class SchemataExecutor extends SystemTableExecutor {
	private final SchemaAccessor session;

	SchemataExecutor(SchemaAccessor session, ColumnMetaData[] columns) {
		super(columns);
		this.session = session;
	}

	@Override
	protected List<RecordReader> readRows() throws Exception {
		List<RecordReader> rows = new ArrayList<RecordReader>();
		for (String database : getDatabases(session)) {
			// row takes alternating column names and values.
			rows.add(row("CATALOG_NAME", "def", "SCHEMA_NAME", database, "DEFAULT_CHARACTER_SET_NAME", "utf8",
					"DEFAULT_COLLATION_NAME", "utf8_general_ci"));
		}
		return rows;
	}
}
