/*
 * Read-only accessors; a key over several columns appears as several of these, told apart by
 * getOrdinal.
 */
package DorriNo;

/** One column of a foreign key: its constraint, table, column, position, and referenced table and column. */
interface ForeignKeyInfo {
	String getConstraintName();

	String getTableName();

	String getColumnName();

	int getOrdinal();

	String getReferencedTableName();

	String getReferencedColumnName();
}
