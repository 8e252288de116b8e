package DorriNo;

/**
 * The external token stores this code can reach. It implements none, so no location is one of them.
 */
final class ExternalTokenStores {
	private ExternalTokenStores() {
	}

	static boolean isSupported(String location) {
		return false;
	}

	static TokenStore create(ConnectionConfig settings, String location) throws DriverException {
		throw ErrorFactory.create("500", "No external token store is available for {0}.", location);
	}
}
