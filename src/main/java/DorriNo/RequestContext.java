/*
 * Holds a fixed timeout in milliseconds, set once at construction and read through getTimeout.
 */
package DorriNo;

/** The stateful context of a request to a source: the options its requests are sent with. */
class RequestContext {
	private final int timeout;

	RequestContext(int timeout) {
		this.timeout = timeout;
	}

	/** Milliseconds to connect and to wait for data. */
	int getTimeout() {
		return timeout;
	}
}
