/*
 * Carries the state of one refresh between the session and OAuthClient: fromSession loads the URL,
 * client and current tokens, the caller sets the grant type, and OAuthClient.refresh overwrites
 * the tokens and expiresIn.
 */
package DorriNo;

/**
 * The values of one token request: the token URL, the client, the grant, and the tokens with their
 * lifetime in seconds that the reply gives.
 */
public class OAuthParameters {
	private String tokenUrl;
	private String clientId;
	private String clientSecret;
	private String grantType;
	private String accessToken;
	private String refreshToken;
	/**
	 * Seconds; zero until a refresh sets it.
	 */
	private long expiresIn;

	/** The session's RefreshTokenUrl, client and tokens. */
	static OAuthParameters fromSession(ExportSession session) {
		OAuthParameters parameters = new OAuthParameters();
		parameters.tokenUrl = session.get("RefreshTokenUrl");
		parameters.clientId = session.get("client_id");
		parameters.clientSecret = session.get("client_secret");
		parameters.accessToken = session.get("accesstoken");
		parameters.refreshToken = session.get("oauthrefreshtoken");
		return parameters;
	}

	public String getTokenUrl() {
		return tokenUrl;
	}

	public String getClientId() {
		return clientId;
	}

	public String getClientSecret() {
		return clientSecret;
	}

	public String getGrantType() {
		return grantType;
	}

	public void setGrantType(String grantType) {
		this.grantType = grantType;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public long getExpiresIn() {
		return expiresIn;
	}

	public void setExpiresIn(long expiresIn) {
		this.expiresIn = expiresIn;
	}
}
