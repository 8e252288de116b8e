package DorriNo;

/**
 * Told by the reply handlers of what they find in a reply besides rows: each mapped value (its
 * name, its length, its text), each array under a row (its path, its length, its name), each
 * name that holds several values (which of its values are set) and each value given as bytes.
 */
public interface ExportEventListener {
	default void onTagged(String tag, int size, String value) {
	}

	default void onNamedEvent(String target, int connectionName, String tag) {
	}

	default void onFlags(String name, boolean[] flags) {
	}

	default void onBinary(byte[] value, String name, String value_type, String classType, boolean[] isArray) {
	}
}
