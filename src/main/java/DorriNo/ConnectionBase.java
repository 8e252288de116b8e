package DorriNo;

/** The connection that holds the table definitions. */
public interface ConnectionBase {
	/** The table's definition, or null when there is no such table. */
	ValueMap getTable(String name);
}
