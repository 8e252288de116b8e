/*
 * Thin static helpers over ParameterMap, plus a way to reach the map of the connection stored on a
 * session.
 */
package DorriNo;

/**
 * Reads and writes a {@link ParameterMap}, and finds the one of a session's connection.
 */
final class ParameterStore {
	private ParameterStore() {
	}

	static ParameterMap getSessionParameters(ExportSession session) {
		// The session's "connection" object must be a DriverConnection, or the cast throws
		// ClassCastException.
		return ((DriverConnection) session.getObject("connection")).getParameters();
	}

	static Object get(ParameterMap parameters, String name) {
		return parameters.get(name);
	}

	static void set(ParameterMap parameters, String name, Object value) {
		parameters.put(name, value);
	}

	static void remove(ParameterMap parameters, String name) {
		parameters.remove(name);
	}
}
