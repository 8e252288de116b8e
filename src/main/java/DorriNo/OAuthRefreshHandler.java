/*
 * Refreshes OAuth tokens for an export session and writes the new ones out as one output row.
 */
package DorriNo;

public class OAuthRefreshHandler implements ServiceHandler {

  @Override
  public String getName() {
    return null;
  }

  @Override
  public void execute(ExportSession request) throws DriverException {
    OAuthParameters oauthParams=OAuthParameters.fromSession(request);
    // The refresh token comes from the request input, and the grant type is fixed to refresh.
    oauthParams.setRefreshToken(request.getInput("oauthrefreshtoken"));
    oauthParams.setGrantType("refresh");
    OAuthClient.refresh(oauthParams, request, true, 0);
    // Must follow the refresh call, because the tokens and expiry are read from the parameters it
    // updates.
    storeTokens(request, oauthParams);
  }

  public void storeTokens(ExportSession request, OAuthParameters oauthParams) throws DriverException {
    request.setOutput("OAuthAccessToken", oauthParams.getAccessToken());
    request.setOutput("OAuthRefreshToken", oauthParams.getRefreshToken());
    request.setOutput("ExpiresIn", oauthParams.getExpiresIn()+"");
    request.commitRow();
  }
}
