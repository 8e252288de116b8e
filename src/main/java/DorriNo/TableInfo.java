/*
 * Holds a listed table's catalog, name and type, all fixed at construction; TablesExecutor reads
 * the type to tell views from base tables.
 */
package DorriNo;

/** A table of the connection: its catalog, name and type (TABLE or VIEW). */
public class TableInfo {
	private final String catalog;
	private final String name;
	private final String type;

	public TableInfo(String catalog, String name, String type) {
		this.catalog = catalog;
		this.name = name;
		this.type = type;
	}

	public String getCatalog() {
		return catalog;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}
}
