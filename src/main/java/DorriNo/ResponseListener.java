package DorriNo;

/**
 * Told by {@link RequestSender} about one exchange: the address it connects to, the status and its
 * text, each header and each piece of the body (kind 1, its position in the body, 0 for text).
 */
public interface ResponseListener {
	default void onRecord(String name, String transport, String protocol, String host, String port, boolean isUrl) {
	}

	default void onStatus(int code) {
	}

	default void onInfo(int code, String message) {
	}

	default void onText(String message) {
	}

	default void onHeader(String name, String value) {
	}

	default void onData(int kind, long position, int valueType, byte[] value) {
	}
}
