/*
 * Runs INFORMATION_SCHEMA and mysql system queries through
 * InformationSchemaConnection.executeSystemQuery and checks the rows built from the connection's
 * table metadata. open uses one connection as both metadata source and data connection, with the
 * shared custom-table map and session id "s1". It also attaches a logger that appends "level
 * source message" to log, so tests can check results and log lines alike. run parses the SQL into
 * a statement and executes it; column flattens one column for compact assertions. A query naming a
 * plain table runs as an ordinary select against the in-process API server.
 */
package DorriNo;

import static org.junit.jupiter.api.Assertions.*;

import concur.ConcurApiStub;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

/** INFORMATION_SCHEMA queries through executeSystemQuery; the stand-in in-process for the unqualified select. */
class InformationSchemaTest {
	private final List<String> log = new ArrayList<String>();
	/**
	 * Tables looked up by name when a query names them under INFORMATION_SCHEMA; a test fills this
	 * map before calling open.
	 */
	private final Hashtable<String, CustomTableExecutor> custom = new Hashtable<String, CustomTableExecutor>();

	private InformationSchemaConnection open(ConcurConnection connection) {
		InformationSchemaConnection schema = new InformationSchemaConnection(connection, new AccountCatalog("alice", "Concur"),
				connection, custom, "s1", (level, source, message) -> log.add(level + " " + source + " " + message));
		schema.setMetadataSource(connection);
		return schema;
	}

	private static ResultData run(InformationSchemaConnection schema, String sql) throws Exception {
		return schema.executeSystemQuery(schema.createStatement(SqlQuery.parse(sql).getStatement()), null, 0);
	}

	/** The values of one column, row by row, joined by commas. */
	private static String column(ResultData result, String name) {
		StringBuilder text = new StringBuilder();
		for (RecordReader row : result.getRows()) {
			// Joined by commas, so an empty result gives "" and an empty value leaves an empty
			// slot, as in "PRI,,,,,".
			text.append(text.length() > 0 ? "," : "").append(row.get(name));
		}
		return text.toString();
	}

	@Test
	void systemQueries() throws Exception {
		InformationSchemaConnection schema = open(new ConcurConnection(Map.of()));
		ResultData tables = run(schema, "SELECT * FROM INFORMATION_SCHEMA.TABLES");
		assertEquals("TABLE_CATALOG", tables.getColumns()[0]);
		// The expected names come from SchemaHelper.loadTables sorted by key through a TreeMap, so
		// TABLES must list tables in that order.
		assertEquals(String.join(",", new java.util.TreeMap<String, ValueMap>(SchemaHelper.loadTables()).values().stream()
				.map(ValueMap::getName).toArray(String[]::new)), column(tables, "TABLE_NAME"));
		assertEquals("BASE TABLE", tables.getRows().get(0).get("TABLE_TYPE"));

		ResultData columns = run(schema, "SELECT * FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME = 'Entries'");
		assertEquals("Id,ReportId,ExpenseTypeName,Amount,TransactionDate,IsPersonal", column(columns, "COLUMN_NAME"));
		// Only Id carries PRI; the other five columns have an empty key.
		assertEquals("PRI,,,,,", column(columns, "COLUMN_KEY"));
		assertEquals("varchar,varchar,varchar,decimal,timestamp,boolean", column(columns, "DATA_TYPE"));

		assertEquals("Concur", column(run(schema, "SELECT * FROM INFORMATION_SCHEMA.SCHEMATA"), "SCHEMA_NAME"));
		ResultData keys = run(schema, "SELECT * FROM INFORMATION_SCHEMA.KEY_COLUMN_USAGE WHERE TABLE_NAME = 'Reports'");
		assertEquals("PRIMARY/Reports/Id/1", column(keys, "CONSTRAINT_NAME") + "/" + column(keys, "TABLE_NAME") + "/"
				+ column(keys, "COLUMN_NAME") + "/" + column(keys, "ORDINAL_POSITION"));
		ResultData constraints = run(schema, "SELECT * FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS WHERE TABLE_NAME IN ('Entries', 'UsersDetails')");
		// Of the two tables named, only Entries yields a primary-key row.
		assertEquals("Entries PRIMARY KEY", column(constraints, "TABLE_NAME") + " " + column(constraints, "CONSTRAINT_TYPE"));
		ResultData statistics = run(schema, "SELECT * FROM INFORMATION_SCHEMA.STATISTICS WHERE TABLE_NAME = 'Reports'");
		assertEquals("PRIMARY Id 1", column(statistics, "INDEX_NAME") + " " + column(statistics, "COLUMN_NAME") + " " + column(statistics, "SEQ_IN_INDEX"));

		RecordReader user = run(schema, "SELECT * FROM mysql.User").getRows().get(0);
		// The row reports the account's user name with fixed privilege flags.
		assertEquals("% alice Y Y N mysql_native_password", user.get("Host") + " " + user.get("User") + " " + user.get("Select_priv")
				+ " " + user.get("Reload_priv") + " " + user.get("Shutdown_priv") + " " + user.get("plugin"));
		// Db holds the database name, the same one SCHEMATA reports.
		assertEquals("Concur alice", column(run(schema, "SELECT Db, User FROM mysql.db"), "Db") + " " + user.get("User"));
		assertEquals("utf8", column(run(schema, "SELECT * FROM INFORMATION_SCHEMA.CHARACTER_SETS"), "CHARACTER_SET_NAME"));
		assertEquals("utf8_general_ci", column(run(schema, "SELECT * FROM INFORMATION_SCHEMA.COLLATIONS"), "COLLATION_NAME"));

		ResultData triggers = run(schema, "SELECT * FROM INFORMATION_SCHEMA.TRIGGERS");
		// TRIGGERS has its 22 columns but no rows.
		assertEquals(22, triggers.getColumns().length);
		assertEquals(0, triggers.getRows().size());

		DriverException error = assertThrows(DriverException.class, () -> run(schema, "SELECT * FROM INFORMATION_SCHEMA.NOPE"));
		assertEquals("The SQL statement 'SELECT * FROM INFORMATION_SCHEMA.NOPE' is not supported.", error.getMessage());

		// A success is logged at level 2 with the affected count; the failed subquery is both
		// thrown and logged at level 0.
		assertTrue(log.get(0).startsWith("2 s1 The system query [SELECT * FROM INFORMATION_SCHEMA.TABLES] was successful: " + tables.getAffectedCount() + " affected results"), log.get(0));
		assertThrows(DriverException.class, () -> run(schema, "SELECT * FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME IN (SELECT Id FROM Entries)"));
		assertTrue(log.get(log.size() - 1).startsWith("0 s1 The system query [SELECT * FROM INFORMATION_SCHEMA.TABLES WHERE"), log.get(log.size() - 1));
	}

	@Test
	void foreignKeyRowNamesTheReferencedColumn() throws Exception {
		// The metadata is replaced by one table, Entries, with one foreign key, so
		// KEY_COLUMN_USAGE must take the referenced table and column from ForeignKeyInfo.
		InformationSchemaConnection schema = open(new ConcurConnection(Map.of()) {
			@Override
			public TableMetaData[] getTables(String catalog, String schemaName, String table) {
				return new TableMetaData[] { new TableMetaData(this, getDatabaseName(), "Entries", "TABLE") {
					@Override
					ForeignKeyInfo[] getForeignKeys(String catalog, String schemaName, String keyName, int kind) {
						return new ForeignKeyInfo[] { new ForeignKeyInfo() {
							public String getConstraintName() { return "FK_Report"; }
							public String getTableName() { return "Entries"; }
							public String getColumnName() { return "ReportId"; }
							public int getOrdinal() { return 1; }
							public String getReferencedTableName() { return "Reports"; }
							public String getReferencedColumnName() { return "Id"; }
						} };
					}
				} };
			}
		});
		ResultData keys = run(schema, "SELECT * FROM INFORMATION_SCHEMA.KEY_COLUMN_USAGE WHERE CONSTRAINT_NAME = 'FK_Report'");
		assertEquals("ReportId Reports Id", column(keys, "COLUMN_NAME") + " " + column(keys, "REFERENCED_TABLE_NAME") + " "
				+ column(keys, "REFERENCED_COLUMN_NAME"));
	}

	@Test
	void unqualifiedTableRunsAsSelect() throws Exception {
		// Port 0 lets the server pick a free port; stop runs in finally so a failed assertion
		// still frees it.
		ConcurApiStub stub = ConcurApiStub.start(0);
		try {
			InformationSchemaConnection schema = open(new ConcurConnection(Map.of("GeoLocation", stub.url(),
					"OAuthAccessToken", stub.seedToken(), "AuthScheme", "OAuth")));
			ResultData result = run(schema, "SELECT Id, Amount FROM Entries WHERE ReportId = 'R2'");
			// The result must have exactly the selected columns, in the order given.
			assertArrayEquals(new String[] { "Id", "Amount" }, result.getColumns());
			assertEquals("E6,E7", column(result, "Id"));
		} finally {
			stub.stop();
		}
	}

	@Test
	void whereSelectListAndLimitShapeTheRows() throws Exception {
		InformationSchemaConnection schema = open(new ConcurConnection(Map.of()));
		// WHERE combines LIKE, OR, AND and <>, LIMIT 3 keeps only the first three matching rows,
		// and the alias t renames the column in the result header.
		ResultData result = run(schema, "SELECT TABLE_NAME AS t, COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS "
				+ "WHERE (TABLE_NAME LIKE 'users%' OR TABLE_NAME = 'Locations') AND COLUMN_KEY <> 'PRI' LIMIT 3");
		assertArrayEquals(new String[] { "t", "COLUMN_NAME" }, result.getColumns());
		assertEquals("Locations,Users,Users", column(result, "t"));
		assertEquals("Name,LoginID,Active", column(result, "COLUMN_NAME"));
		// A catalog prefix equal to the database name still reads the schema, here matching no
		// row; any other catalog gives no rows at all.
		assertEquals("", column(run(schema, "SELECT * FROM Concur.INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME = 'Nope'"), "TABLE_NAME"));
		assertEquals(0, run(schema, "SELECT * FROM other.INFORMATION_SCHEMA.TABLES").getAffectedCount());
	}

	@Test
	void customTableAnswersUnderItsName() throws Exception {
		// The map key is lowercase but the query says Extra, so custom table names match
		// regardless of case.
		custom.put("extra", new CustomTableExecutor(new ColumnMetaData[] { new ColumnMetaData("A", "string", Map.of()) }) {
			@Override
			protected List<RecordReader> readRows() {
				return List.of(row("A", "1"), row("A", "2"));
			}
		});
		assertEquals("1,2", column(run(open(new ConcurConnection(Map.of())), "SELECT * FROM INFORMATION_SCHEMA.Extra"), "A"));
	}
}
