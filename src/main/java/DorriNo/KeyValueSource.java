package DorriNo;

import java.util.List;

/**
 *
 * Represents a container for providing access to values through a unique key.
 *
 */
public interface KeyValueSource {
	/**
	 * Returns a collection of all keys in this container.
	 *
	 * @return Keys for this container.
	 */
	List<String> getNames();

	/**
	 * Retrieves the value associated with the key
	 *
	 * @param name
	 *            The key for which to return a value.
	 * @return The value associated with the key.
	 */
	String getValue(String name) throws Exception;
}
