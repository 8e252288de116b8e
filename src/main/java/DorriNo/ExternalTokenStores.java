/*
 * Keeps one map from location to store for the whole process. It is a ConcurrentHashMap, so
 * registrations and lookups may happen on any thread.
 */
package DorriNo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The external token stores: the stores the library's caller hands in, each for its location.
 */
public final class ExternalTokenStores {
	private static final Map<String, TokenStore> STORES = new ConcurrentHashMap<String, TokenStore>();

	private ExternalTokenStores() {
	}

	/** Makes the store the one of the location, in place of one handed in before. */
	public static void register(String location, TokenStore store) {
		STORES.put(location, store);
	}

	static boolean isSupported(String location) {
		return STORES.containsKey(location);
	}

	static TokenStore create(ConnectionConfig settings, String location) {
		// Returns null for a location never registered; isSupported lets a caller check first.
		return STORES.get(location);
	}
}
