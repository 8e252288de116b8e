/*
 * A SystemTableExecutor whose only step of its own is to pass the column metadata up to the base
 * class.
 */
package DorriNo;

/** A system table that the caller of the information schema adds under its own name. */
abstract class CustomTableExecutor extends SystemTableExecutor {
	protected CustomTableExecutor(ColumnMetaData[] columns) {
		super(columns);
	}
}
