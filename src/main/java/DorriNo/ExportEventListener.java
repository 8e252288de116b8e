/*
 * Every callback has an empty default body, so an implementer overrides only the ones it needs;
 * onTagged gets each mapped value's name, length and text, and onNamedEvent gets a sub-repeat
 * path's item count.
 */
package DorriNo;

/**
 * Told by the reply handlers of what they find in a reply besides rows: each mapped value (its
 * name, its length, its text) and, under a sub-repeat path, each item's count of sub-rows. The
 * flags and binary forms are declared for implementers; no handler of this project gives them.
 */
public interface ExportEventListener {
	default void onTagged(String tag, int size, String value) {
	}

	default void onNamedEvent(String path, int count, String subPath) {
	}

	default void onFlags(String name, boolean[] flags) {
	}

	default void onBinary(byte[] value, String name, String value_type, String classType, boolean[] isArray) {
	}
}
