/*
 * Chooses where OAuth tokens are kept, based on the connection settings and a configured location
 * string.
 */
package DorriNo;

/**
 * Responsible for creating the appropriate {@code TokenStore} for handling OAuth
 * token persistence.
 */
class TokenStoreFactory {
	/**
	 * Creates the {@code TokenStore} based on configuration values.
	 *
	 * @param dsn connection settings
	 * @param product product name used in the in-memory store location
	 * @param configuredStore configured store location
	 * @return Store for persisting OAuth tokens, or null when none applies.
	 */
	public TokenStore createTokenStore(ConnectionConfig dsn, String product, String configuredStore)
			throws Exception {
		
        boolean oauthIsForced = !OAuthSupport.isSupported(dsn)
            || StringUtil.toBoolean(dsn.get("ForceStoreOAuthTokens"), false);
		
		String store = StringUtil.valueOrDefault(configuredStore, "");

		if (oauthIsForced && store.equals("")) {
			return null;
		}
		
		if (store.startsWith("memory://")) {
			return TokenStores.open(store);
		}
		
		if (!oauthIsForced) {
			return TokenStores.open("memory://" + product + "/" + dsn.get("OAuthSettingsLocation").hashCode());
		}
		
    	if (ExternalTokenStores.isSupported(store)) {
    		return ExternalTokenStores.create(dsn, store);
    	}
    	
    	if (store.startsWith("externalToken://")) {
    		throw ErrorFactory.create("TokenStoreFactory", "externalToken:// indicates external token store, but none was configured");
    	}
		
		return new FileTokenStore(StringUtil.toPath(store));
	}
}
