/*
 * Builds the ROUTINES system table from its column layout alone, so it always has zero rows.
 */
package DorriNo;

/** INFORMATION_SCHEMA.ROUTINES: the session lists no routines, so no rows. */
class RoutinesExecutor extends EmptyTableExecutor {
	RoutinesExecutor(SchemaAccessor session, ColumnMetaData[] columns) {
		super(columns);
	}
}
