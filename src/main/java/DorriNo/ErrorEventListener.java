/*
 * Every callback has an empty default body, so an implementer overrides only the failures it cares
 * about; onFault carries the HTTP status details, and onErrorCode carries -1 and the host of a
 * failed connection.
 */
package DorriNo;

/**
 * Told about failures: by {@link RequestSender} of an HTTP error status (its code, the status text
 * and the body) or a connection that could not be made (-1 and the host); by the reply handlers of
 * a reply they could not read outside strict mode (a warning).
 */
public interface ErrorEventListener {
	default void onFault(int code, String message, String otherInfo) {
	}

	default void onCode(int reason) {
	}

	default void onErrorCode(int systemError, String host) {
	}

	default void onWarning(int code, String message) {
	}
}
