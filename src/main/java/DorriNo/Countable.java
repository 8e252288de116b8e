package DorriNo;

/**
 * Single-method contract for types that report a count as an int.
 */
public interface Countable {
	/**
	 * Returns the count.
	 * 
	 * @return the count
	 */
	int getCount();
}
