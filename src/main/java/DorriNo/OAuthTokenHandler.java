package DorriNo;

import java.util.ArrayList;

/**
 * Obtains an OAuth access token through a code exchange and saves the tokens into the credentials.
 */
public class OAuthTokenHandler implements ServiceHandler, ResponseListener {
	protected RestClient client;
	protected RestRequest request;
	protected StringResponseHandler responseHandler;

	/**
	 * The handler performs its own token request, so no default auth type applies.
	 */
	@Override
	public String getAuthType() {
		return "";
	}

	@Override
	public void authorize(Credentials credentials) throws DriverException {
		OAuthSession session = OAuthSession.fromCredentials(credentials);
		// The default scope list is used only when no scope is configured.
		if (StringUtil.isNullOrEmpty(credentials.getProperty("scope"))) {
			session.getParameters().put("scope", "NOTIF,SUPSVC,TAXINV,ATTEND,CONFIG,ERECPT,EXPRPT,EXTRCT,IMAGE,INSGHT,ITINER,LIST,MTNG,PAYBAT,TRVPRF,TRVREQ,TWS,USER");
		}
		String authMode = credentials.getProperty("AuthMode");
		// Web mode applies only when AuthMode is WEB, ignoring case; then the verifier must
		// already be set.
		requestAccessToken(session, credentials, (!StringUtil.isNullOrEmpty(authMode)) && (StringUtil.equalsIgnoreCase(authMode, "WEB")));
	}

	/**
	 * Checks an xml error response and throws its error message, if one was found.
	 * 
	 * @param credentials The credentials.
	 * @param response    The response.
	 * @throws DriverException An exception with the error message.
	 */
	private void checkErrorResponse(Credentials credentials, String response) throws DriverException {
		// Only the first Error record is checked; without a message the method returns normally.
		ResponseWriter rw = new ResponseWriter(credentials);
		rw.parse(response, "/Error");

		ArrayList rrs = rw.getRecords();
		if (rrs.size() > 0) {
			RecordReader rr = (RecordReader)rrs.get(0);
			if (rr.get("message") != null) {
				throw new DriverException("", rr.get("message"));
			}
		}
	}

	/**
	 * Requests an access token, and stores it along with the refresh
	 * token in the credentials.
	 * 
	 * @param session the session.
	 * @param credentials the credentials to use. 
	 * @param web true if the method is called in a web application.
	 * @throws DriverException in case of errors.
	 */
	public void requestAccessToken(OAuthSession session, Credentials credentials, boolean web) throws DriverException
	{
		request = new RestRequest(credentials.getConnectionString(), DriverUtil.getConnectionSettings(credentials));
		request.setUsePost(true);
		request.setRawResponse(true);
		request.setMaskedParameters("client_id,client_secret,refresh_token");
		request.setOperation("Token");
		String clientId = credentials.getProperty("client_id");
		String clientSecret = credentials.getProperty("client_secret");
		String code = resolveVerifier(session, credentials, web);
		request.setUrl(credentials.getProperty("access_token_url"));
		// The code and the client go URL-encoded in the form body, so the URL holds no secret.
		request.setPostData("code=" + encode(code) + "&client_id=" + encode(clientId) + "&client_secret=" + encode(clientSecret));
		request.setResponseFormat("xml");
		client = new RestClient(request);
		responseHandler = new StringResponseHandler();
		client.setResponseHandler(responseHandler);
		String response = null;
		try {
			client.execute();
			response = responseHandler.getContent();
			String contentType = client.getContentType();
			// A missing content type is accepted; any other non-XML type fails.
			if ((contentType != null) && (!contentType.contains("xml")))
				throw ErrorFactory.create("500", "Invalid XML markup. Expected xml, but instead found [{0}].", contentType);
		} catch (DriverException caught) {
			response = responseHandler.getContent();
			String contentType = client.getContentType();
			// On failure, an XML body is checked for an error message; if none is found, the
			// original exception is thrown.
			if ((response != null) && (contentType != null) && (contentType.contains("application/xml")))
				checkErrorResponse(credentials, response);
			throw caught;
		}
		finally {
			// The client is closed on every path, including errors.
			client.close();
		}
		ResponseWriter rw = new ResponseWriter(credentials);
		rw.setListener(this);
		// Records under Access_Token are delivered to this listener.
		rw.parse(response, "/Access_Token");
	}

	/**
	 * Resolves the verifier code from the credentials, or through the session
	 * when it is not set and not in web mode.
	 * 
	 * @param session the session.
	 * @param credentials the credentials.
	 * @param web true for web applications.
	 * @return the code to use.
	 * @throws DriverException for errors.
	 */
	private String resolveVerifier(OAuthSession session, Credentials credentials, boolean web) throws DriverException {
		String code = credentials.getProperty("verifier");
		// Without a verifier, web mode fails; otherwise the user is prompted and the code is read
		// from the session.
		if (StringUtil.isNullOrEmpty(code)) {
			if (web) {
				throw ErrorFactory.create("500", "The verifier property must be set before calling this method.");
			}
			VerifierPrompt.prompt(session, credentials);
			code = session.getVerifier();
		}
		return code;
	}

	static String encode(String value) {
		return StringUtil.urlEncode(StringUtil.valueOrDefault(value, ""));
	}

	/**
	 * Stores the access token and refresh token and other information.
	 */
	@Override
	public void storeTokens(Credentials credentials) throws DriverException {
		credentials.setProperty("OAuthAccessToken", credentials.getCurrentRecord().get("token"));
		credentials.setProperty("OAuthRefreshToken", credentials.getCurrentRecord().get("refresh_token"));
		// ExpiresIn holds the remaining milliseconds, e.g. an expiry one hour ahead stores
		// "3600000"; it is negative when already expired.
		long expirationdate = DateTimeValue.parse(credentials.getCurrentRecord().get("expiration_date")).toMillis();
		long current = DateTimeValue.now().toMillis();
		credentials.setProperty("ExpiresIn", (expirationdate - current) + "");
		credentials.save();
	}

	@Override
	public void handleResponse(ArrayList<RecordReader> rrs) throws DriverException {
	}

}
