/*
 * Ties a statement to a connection: prepareCommand builds the DbCommand that executeReader then
 * runs, returning a reader over its rows.
 */
package DorriNo;

/** A statement prepared on a connection. */
interface StatementHandle {
	SqlStatement getStatement();

	DbCommand prepareCommand(CommandSpec spec) throws Exception;

	/** Runs the command on the statement's connection; the reader is positioned before the first row. */
	DataReader executeReader(DbCommand command, OutputTable table, int recordsAffected) throws Exception;
}
