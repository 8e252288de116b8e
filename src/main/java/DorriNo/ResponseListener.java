/*
 * Gathers every callback a reply can produce, each with an empty default, so an implementer
 * overrides only what it uses. RequestSender calls the first group in order: onRecord, onStatus,
 * onInfo, then onText or onHeader for each header line, then onData for each body piece.
 * ResponseWriter calls the remaining groups.
 */
package DorriNo;

import java.util.ArrayList;

/**
 * Told by {@link RequestSender} about one exchange: the address it connects to, the status and its
 * text, each header and each piece of the body (kind 1, its position in the body, 0 for text).
 */
public interface ResponseListener {
	/**
	 * port is the URL's explicit port as text, or "-1" when the URL names none.
	 */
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

	// What a ResponseWriter tells its listener, under each name the listeners use: each record of
	// the reply while the session's response is that record, then all the records.
	default void checkStatus(ExportSession session) throws DriverException {
	}

	default void onResponse(ExportSession session) throws DriverException {
	}

	default void collectResults(ArrayList<RecordReader> records) throws DriverException {
	}

	default void onRows(ArrayList<RecordReader> records) throws DriverException {
	}

	/** The listener's action or result path, none by default. */
	default String getAction() {
		return null;
	}

	default String getResultPath() {
		return null;
	}

	// The same two steps under the names the OAuth handlers use: each token record while it is the
	// credentials' current record, then all the records.
	default void storeTokens(Credentials credentials) throws DriverException {
	}

	/**
	 * ResponseWriter passes its ExportSession both to storeTokens above and to this method, so a
	 * session serves as Credentials.
	 */
	default void populateTokenInfo(ExportSession session) throws DriverException {
	}

	/**
	 * ResponseWriter calls handleResponse and onAuthChanged after collectResults and onRows, with
	 * the same list.
	 */
	default void handleResponse(ArrayList<RecordReader> records) throws DriverException {
	}

	default void onAuthChanged(ArrayList<RecordReader> records) throws DriverException {
	}
}
