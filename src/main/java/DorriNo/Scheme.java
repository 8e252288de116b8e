/*
 * Maps a Swagger scheme string to its constant, ignoring case: "wss" gives WSS, and an unknown or
 * null value gives null.
 */
package DorriNo;

/** A transfer protocol of a Swagger document's "schemes". */
public enum Scheme {
	HTTP, HTTPS, WS, WSS;

	/** The scheme of a value such as "https"; null when there is none. */
	public static Scheme fromValue(String value) {
		for (Scheme scheme : values()) {
			if (scheme.name().equalsIgnoreCase(value)) {
				return scheme;
			}
		}
		return null;
	}
}
