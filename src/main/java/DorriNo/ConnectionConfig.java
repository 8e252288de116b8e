/*
 * A read-only view of the properties: one value by name, and the set names.
 */
package DorriNo;

/** The connection's properties as the settings code reads them. */
public interface ConnectionConfig {
	String get(String name);

	/** The names of the properties that are set. */
	java.util.Set<String> getNames();
}
