/*
 * Runs a parsed statement either as a query or as an update, and each gives a QueryResult.
 */
package DorriNo;

/** Runs parsed statements. */
interface QueryHandler {
	QueryResult executeQuery(SqlStatement statement) throws Exception;

	QueryResult executeUpdate(SqlStatement statement) throws Exception;
}
