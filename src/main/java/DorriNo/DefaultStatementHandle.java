package DorriNo;

/** A statement with the connection it was created on. */
class DefaultStatementHandle implements StatementHandle {
	private final DriverConnection connection;
	private final SqlStatement statement;

	DefaultStatementHandle(DriverConnection connection, SqlStatement statement) {
		this.connection = connection;
		this.statement = statement;
	}

	@Override
	public SqlStatement getStatement() {
		return statement;
	}
}
