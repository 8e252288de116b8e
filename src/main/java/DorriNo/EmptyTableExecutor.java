/*
 * A SystemTableExecutor that only passes its columns up, so the table has a schema and no rows.
 */
package DorriNo;

/** A system table that has its columns and no rows here. */
class EmptyTableExecutor extends SystemTableExecutor {
	EmptyTableExecutor(ColumnMetaData[] columns) {
		super(columns);
	}
}
