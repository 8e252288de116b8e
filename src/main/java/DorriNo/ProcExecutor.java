/*
 * Answers a query of the procedure table with the given columns and never any rows.
 */
package DorriNo;

/** The proc table: the session lists no stored procedures, so no rows. */
class ProcExecutor extends EmptyTableExecutor {
	ProcExecutor(SchemaAccessor session, ColumnMetaData[] columns) {
		super(columns);
	}
}
