/*
 * Picks out the catalog and schema of the table named at construction, as TableReference.accept
 * hands each reference to visit.
 */
package DorriNo;

/**
 * Reads the catalog and schema a system query's table name narrows the listing to. The system
 * schemas (INFORMATION_SCHEMA, mysql) only say where the system table is and narrow nothing.
 */
class TableNameParser {
	private final String tableName;
	private String catalog;
	private String schema;

	TableNameParser(String tableName) {
		this.tableName = tableName;
	}

	void visit(TableReference table) {
		// Only the bare name is compared, case aside; if several references match, the last one
		// visited wins.
		if (table.getName().equalsIgnoreCase(tableName)) {
			String[] parts = table.getNameParts();
			catalog = parts[0];
			// mydb.INFORMATION_SCHEMA.TABLES gives catalog mydb and schema null; a missing schema
			// part also stays null.
			schema = "INFORMATION_SCHEMA".equalsIgnoreCase(parts[1]) || "mysql".equalsIgnoreCase(parts[1]) ? null : parts[1];
		}
	}

	String getCatalog() {
		return catalog;
	}

	String getSchema() {
		return schema;
	}
}
