/*
 * Lookup by property name alone; ConnectionSettings builds its boolean read on top of it.
 */
package DorriNo;

/** A connection's properties by name, without regard to case; null when not set. */
public interface ConnectionProperties {
	String getProperty(String name);
}
