/*
 * Pairs a table's metadata with the name of the database it was listed under.
 */
package DorriNo;

/** A table of a {@link TableList}, with the schema it is listed under. */
class TableEntry {
	final String schemaName;
	final TableMetaData metaData;

	TableEntry(String schemaName, TableMetaData metaData) {
		this.schemaName = schemaName;
		this.metaData = metaData;
	}
}
