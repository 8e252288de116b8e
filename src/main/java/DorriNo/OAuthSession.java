/*
 * Keeps per-sign-in state: fromCredentials seeds the parameter map with the credentials' scope,
 * callers may add more entries, and the verifier is set later and read back.
 */
package DorriNo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One sign-in by authorization code: the extra parameters of the authorize URL (such as scope) and
 * the verifier code the callback receives.
 */
public class OAuthSession {
	/**
	 * Insertion order is kept, so entries come back in the order they were added.
	 */
	private final Map<String, String> parameters = new LinkedHashMap<String, String>();
	private String verifier;

	/** A session with the credentials' scope, when they have one. */
	static OAuthSession fromCredentials(Credentials credentials) {
		OAuthSession session = new OAuthSession();
		if (!StringUtil.isNullOrEmpty(credentials.getProperty("scope"))) {
			session.parameters.put("scope", credentials.getProperty("scope"));
		}
		return session;
	}

	/**
	 * The live map is returned, so entries that callers put land in this session.
	 */
	public Map<String, String> getParameters() {
		return parameters;
	}

	public String getVerifier() {
		return verifier;
	}

	public void setVerifier(String verifier) {
		this.verifier = verifier;
	}
}
