/*
 * Gives INFORMATION_SCHEMA.PARAMETERS its column layout on top of EmptyTableExecutor.
 */
package DorriNo;

/** INFORMATION_SCHEMA.PARAMETERS: the session lists no routines, so no parameters. */
class ParametersExecutor extends EmptyTableExecutor {
	ParametersExecutor(SchemaAccessor session, ColumnMetaData[] columns) {
		super(columns);
	}
}
