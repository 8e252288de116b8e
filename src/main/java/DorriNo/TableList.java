/*
 * Lists every table of every database of a session, in listing order, and finds one by name.
 */
package DorriNo;

import java.util.ArrayList;

/** The tables of a session's databases, each under its database. */
class TableList {
	final ArrayList<TableEntry> entries = new ArrayList<TableEntry>();

	TableList() {
	}

	TableList(SchemaSession session) throws Exception {
		for (CatalogInfo database : session.listDatabases()) {
			for (TableMetaData table : session.getTables(database.getName(), null, null)) {
				entries.add(new TableEntry(database.getName(), table));
			}
		}
	}

	/** The table of that name, without regard to case, or null. */
	TableEntry find(String tableName) {
		// A linear search that returns the first match, so a name found in two databases gives the
		// earlier database's table.
		for (TableEntry entry : entries) {
			if (entry.metaData.getName().equalsIgnoreCase(tableName)) {
				return entry;
			}
		}
		return null;
	}
}
