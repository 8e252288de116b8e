/*
 * Exposes only the name; any other detail of a field lives in its implementations.
 */
package DorriNo;

/** A field of a result, by name. */
interface FieldDescriptor {
	String getName();
}
