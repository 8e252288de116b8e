/*
 * An ordered list of DatabaseEntry objects, filled either by the caller or from a SchemaSession,
 * and searched by name.
 */
package DorriNo;

import java.util.ArrayList;

/** The databases of a session. */
class DatabaseList {
	final ArrayList<DatabaseEntry> items = new ArrayList<DatabaseEntry>();

	/**
	 * Leaves the list empty for callers that fill items themselves.
	 */
	DatabaseList() {
	}

	DatabaseList(SchemaSession session) throws Exception {
		for (CatalogInfo database : session.listDatabases()) {
			// Every entry gets the session itself as its metadata source, so all databases read
			// their table metadata through that one session.
			items.add(new DatabaseEntry(database.getName(), session));
		}
	}

	/** The database of that name, without regard to case, or null. */
	DatabaseEntry find(String name) {
		// A linear scan in insertion order; when two names differ only in case, the first one
		// wins.
		for (DatabaseEntry item : items) {
			if (item.name.equalsIgnoreCase(name)) {
				return item;
			}
		}
		return null;
	}
}
