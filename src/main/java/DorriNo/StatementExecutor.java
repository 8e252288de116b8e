/*
 * Rejects every statement: both entry points throw the same INFORMATION_SCHEMA error, naming the
 * statement by its source SQL or, when it has none, by its toString.
 */
package DorriNo;

/** Runs a statement that the information schema is handed directly: it answers only system queries. */
class StatementExecutor {
	QueryResult executeQuery(SqlStatement statement) throws DriverException {
		throw unsupported(statement);
	}

	QueryResult executeUpdate(SqlStatement statement) throws DriverException {
		throw unsupported(statement);
	}

	private static DriverException unsupported(SqlStatement statement) {
		return ErrorFactory.create("INFORMATION_SCHEMA", "The SQL statement '{0}' is not supported.",
				statement.getSql() != null ? statement.getSql() : statement.toString());
	}
}
