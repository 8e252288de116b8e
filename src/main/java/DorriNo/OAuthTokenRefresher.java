/*
 * Refreshes an OAuth access token by POSTing the refresh token, client id and secret as a form to
 * the session's RefreshTokenUrl, authorized with the current access token. The XML reply is
 * handed, under /Access_Token, to a ResponseWriter that has this object as its listener.
 * populateTokenInfo turns the reply's Expiration_Date and Token into ExpiresIn and
 * OAuthAccessToken on the session and saves it. The request, client and response fields are
 * replaced on every refresh.
 */
package DorriNo;

import java.util.ArrayList;

/**
 * Tokens are refreshed by invoking the RefreshTokenUrl with the refresh token,
 * the client id and the client secret, authorized with the current access token.
 * The result of the token refresh is an XML document whose Access_Token element
 * holds the new Token and its Expiration_Date.
 */
public class OAuthTokenRefresher implements ServiceHandler, ResponseListener {

	private ResponseWriter tokenHandler;
    protected RequestClient client;
    protected RequestSettings request;
    protected StringResponseHandler response;

	@Override
	public void refreshToken(ExportSession session) throws DriverException {
		
		// Starts at the session URL, but is pointed at RefreshTokenUrl below before executing.
		request = new RequestSettings(session.getUrl(), SettingsHelper.getTimeout(session));
        client = new RequestClient(request);
        response = new StringResponseHandler();
        client.setHandler(response);

		tokenHandler = new ResponseWriter(session);
		tokenHandler.setListener(this);

		String refresh = session.get("oauthrefreshtoken");
		String token = session.get("accesstoken");
		String secret = session.get("client_secret");
		String clientId = session.get("client_id");
		String refreshTokenUrl = session.get("RefreshTokenUrl");
		
		String form = "refresh_token=" + OAuthTokenHandler.encode(refresh) + "&client_id=" + OAuthTokenHandler.encode(clientId)
				+ "&client_secret=" + OAuthTokenHandler.encode(secret);

		request.setAuthorization("OAuth " + token);
        request.setContentType("xml");
        request.setSecure(true);
        request.setValidate(true);
        request.setSensitiveFields("client_id,client_secret,refresh_token");
        request.setResponseElement("Token");

        request.setUrl(refreshTokenUrl);
        // The values go URL-encoded in a form body, which sets the content type for the POST.
        request.setUsePost(true);
        request.setPostData(form);
        
        try {
            client.execute();
            
            String body = client.getBody();
            
            // A non-null body without the text "xml" is rejected. That error and any other failure
            // are rewrapped as a DriverException carrying only the message, and the client is
            // closed either way.
            if (body != null && !body.contains("xml")) {
                throw ErrorFactory.create("500",
                    "Invalid XML markup. Expected xml, but instead found [{0}].",
                    body);
            }
            
        } catch (Exception e) {
            throw new DriverException("", StringUtil.getMessage(e));
        } finally {
        	client.close();
        }

		
		tokenHandler.processResponse(response.getContent(), "/Access_Token");
	}

	@Override
	public void populateTokenInfo(ExportSession session) throws DriverException {
		String strExpiresDate = session.getResponse().get("Expiration_Date");
		DateTimeValue expiresDate = DateTimeValue.parse(strExpiresDate);
		// The expiry's toUnix value minus the current one, so 5000 and 1400 give "3600"; an expiry
		// already past gives a negative number.
		long time = expiresDate.toUnix() - DateTimeValue.now().toUnix();
		
		session.set("ExpiresIn", time + "");
		session.set("OAuthAccessToken", session.getResponse().get("Token"));
		
		session.save();
	}

	@Override
	public void onAuthChanged(ArrayList<RecordReader> list) throws DriverException {
		
	}

	@Override
	public String getProviderName() {
		return "";
	}
}
