/*
 * Holds the name of one catalog of the connection, fixed at construction.
 */
package DorriNo;

/** A catalog (database) of the connection, by name. */
public class CatalogInfo {
	private final String name;

	public CatalogInfo(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
