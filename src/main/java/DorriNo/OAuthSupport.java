/*
 * Decides whether a connection uses OAuth by matching its AuthScheme setting against a fixed list
 * of scheme names.
 */
package DorriNo;

/**
 * Whether a connection's settings use OAuth: its AuthScheme is one of the OAuth schemes.
 */
final class OAuthSupport {
	private static final String[] SCHEMES = { "OAuth", "OAuthPassword", "CompanyLevelAuth" };

	private OAuthSupport() {
	}

	static boolean isSupported(ConnectionConfig settings) {
		return StringUtil.containsItem(SCHEMES, settings.get("AuthScheme"));
	}
}
