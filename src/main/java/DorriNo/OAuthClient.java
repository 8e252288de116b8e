/*
 * Refreshes OAuth tokens in one round trip: builds the request from OAuthParameters, sends it
 * through RestClient, parses the XML reply with ResponseWriter and writes the new values back into
 * the same parameters object.
 */
package DorriNo;

/**
 * Sends the refresh grant to the token URL and fills the parameters with the reply's tokens.
 */
final class OAuthClient {
	private OAuthClient() {
	}

	/**
	 * Sends the grant ("refresh" is the refresh_token grant) with the refresh token and the client,
	 * authorized with the current access token, as a form POST or as a GET query; the XML
	 * Access_Token reply gives the new Token, Refresh_Token (the old one stays when it has none) and
	 * the seconds until its Expiration_Date.
	 *
	 * @param timeout milliseconds to wait, 0 without end
	 */
	static void refresh(OAuthParameters parameters, ExportSession session, boolean post, int timeout) throws DriverException {
		// Only the literal "refresh" is translated; any other grant type is sent as given.
		String grant = "refresh".equals(parameters.getGrantType()) ? "refresh_token" : parameters.getGrantType();
		String form = "grant_type=" + encode(grant) + "&refresh_token=" + encode(parameters.getRefreshToken())
				+ "&client_id=" + encode(parameters.getClientId()) + "&client_secret=" + encode(parameters.getClientSecret());
		// For GET the form becomes the query string after "?"; for POST the URL stays bare and the
		// form is the body.
		RestRequest request = new RestRequest(post ? parameters.getTokenUrl() : parameters.getTokenUrl() + "?" + form, timeout);
		request.setUsePost(post);
		if (post) {
			request.setPostData(form);
		}
		// The header carries the access token held before this refresh.
		request.setAuthorization("OAuth " + parameters.getAccessToken());
		request.setResponseFormat("xml");
		RestClient client = new RestClient(request);
		client.execute();
		ResponseWriter reply = new ResponseWriter(session);
		reply.parse(client.getBody(), "/Access_Token");
		// Only the first Access_Token record is read.
		RecordReader token = reply.getRecords().get(0);
		parameters.setAccessToken(token.get("Token"));
		parameters.setRefreshToken(StringUtil.valueOrDefault(token.get("Refresh_Token"), parameters.getRefreshToken()));
		// The lifetime is the seconds from now until the reply's Expiration_Date; a date 3600
		// seconds ahead gives 3600.
		parameters.setExpiresIn(DateTimeValue.parse(token.get("Expiration_Date")).toUnix() - DateTimeValue.now().toUnix());
	}

	private static String encode(String value) {
		// Each value goes through valueOrDefault with an empty default before URL-encoding.
		return StringUtil.urlEncode(StringUtil.valueOrDefault(value, ""));
	}
}
