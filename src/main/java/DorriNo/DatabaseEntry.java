/*
 * Pairs a database name with the metadata source for its tables; both are set once, in the
 * constructor.
 */
package DorriNo;

/** A database of a {@link DatabaseList}: its name and the metadata of its tables. */
class DatabaseEntry {
	final String name;
	final MetadataSource metadata;

	DatabaseEntry(String name, MetadataSource metadata) {
		this.name = name;
		this.metadata = metadata;
	}
}
