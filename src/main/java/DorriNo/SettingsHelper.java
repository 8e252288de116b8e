package DorriNo;

/** Gives a request row the connection's settings that it does not have yet. */
final class SettingsHelper {
	private SettingsHelper() {
	}

	static void apply(RecordReader request, ConnectionConfig options) {
		for (String name : options.getNames()) {
			if (request.get(name) == null) {
				request.put(name, options.get(name));
			}
		}
	}
}
