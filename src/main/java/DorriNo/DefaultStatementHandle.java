/*
 * Binds a SqlStatement to the connection it came from. prepareCommand wraps a CommandSpec in a
 * DbCommand, and executeReader runs that command's text through a new CommandExecutor on the same
 * connection.
 */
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

	@Override
	public DbCommand prepareCommand(CommandSpec spec) {
		return new DbCommand(spec);
	}

	@Override
	public DataReader executeReader(DbCommand command, OutputTable table, int recordsAffected) throws Exception {
		// The connection must also be a ConnectionContext, or the cast throws ClassCastException;
		// each call builds a fresh executor with empty options.
		return new CommandExecutor((ConnectionContext) connection, new ExecutorOptions()).execute(command.spec.text, new ExecutionOptions(), recordsAffected);
	}
}
