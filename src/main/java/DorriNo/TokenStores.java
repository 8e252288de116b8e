/*
 * Keeps in-memory token stores by location in a process-wide map; stores are never removed, so
 * their tokens last as long as the process.
 */
package DorriNo;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The in-memory token stores: each memory:// location names one store, shared within the process.
 */
final class TokenStores {
	private static final Map<String, TokenStore> STORES = new ConcurrentHashMap<String, TokenStore>();

	private TokenStores() {
	}

	/** The store of the location, made when it is first opened. */
	static TokenStore open(String location) {
		return STORES.computeIfAbsent(location, name -> new TokenStore() {
			// A TreeMap keeps the tokens sorted by name, and each store's methods lock on the
			// store.
			private final Map<String, String> tokens = new TreeMap<String, String>();

			@Override
			public synchronized void save(Map<String, String> saved) {
				tokens.clear();
				tokens.putAll(saved);
			}

			@Override
			public synchronized Map<String, String> load() {
				// A copy, so changes by the caller never reach the stored tokens.
				return new TreeMap<String, String>(tokens);
			}
		});
	}
}
