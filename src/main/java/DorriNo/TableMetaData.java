/*
 * Lists a table's keys through the session that listed the table. The key rows come back one per
 * key column, and the methods group them by key name.
 */
package DorriNo;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/** A table of a session with its keys, as the session lists them. */
class TableMetaData extends TableInfo {
	private final SchemaAccessor session;

	TableMetaData(SchemaAccessor session, String catalog, String name, String type) {
		super(catalog, name, type);
		this.session = session;
	}

	/** The table's keys, one for each key name. */
	KeyInfo[] getKeys(String catalog, String schema, String table) throws Exception {
		// Insertion order keeps the keys in listing order; the first row of each key name stands
		// for the whole key.
		LinkedHashSet<String> names = new LinkedHashSet<String>();
		ArrayList<KeyInfo> keys = new ArrayList<KeyInfo>();
		for (PrimaryKeyInfo key : session.listPrimaryKeys(getName(), getName(), getCatalog())) {
			if (names.add(key.getName())) {
				keys.add(key);
			}
		}
		return keys.toArray(new KeyInfo[0]);
	}

	/** The columns of the table's primary key of that name. */
	PrimaryKeyInfo[] getPrimaryKeys(String catalog, String schema, String keyName) throws Exception {
		ArrayList<PrimaryKeyInfo> columns = new ArrayList<PrimaryKeyInfo>();
		for (PrimaryKeyInfo key : session.listPrimaryKeys(getName(), getName(), getCatalog())) {
			// Case is ignored here, unlike the exact name match that groups keys in getKeys.
			if (key.getName().equalsIgnoreCase(keyName)) {
				columns.add(key);
			}
		}
		return columns.toArray(new PrimaryKeyInfo[0]);
	}

	/** The columns of the table's foreign key of that name: the table definitions declare none. */
	ForeignKeyInfo[] getForeignKeys(String catalog, String schema, String keyName, int kind) throws Exception {
		return new ForeignKeyInfo[0];
	}
}
