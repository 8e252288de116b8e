package DorriNo;

/** One column of a foreign key: its constraint, table, column, position and referenced table. */
interface ForeignKeyInfo {
	String getConstraintName();

	String getTableName();

	String getColumnName();

	int getOrdinal();

	String getReferencedTableName();
}
