/*
 * Turns connection options into the OAuth properties of a request: credentials, grant type, access
 * token, callback, client id and secret, and the authorize, token and refresh endpoints. configure
 * is the entry point. It stores the request in settings first, because resolveBaseUrl and
 * configureEndpoints read and write through that field, and it copies Region onto the request
 * before configureEndpoints reads it back. UseNewOAuthVersion, which defaults to true, chooses
 * between region-based endpoints and a fixed root host, and within the new scheme UseSandbox picks
 * the sandbox endpoints.
 */
package DorriNo;

/**
 * Configures the communication settings used in OAuth workflows for connections.
 */
public class OAuthConnectionSettings {

    /**
     * Host behind the request's BaseUrl: the instance-url option if set, otherwise baseUrl,
     * possibly normalized in configure.
     */
    private String instanceUrl;
    /**
     * Root for the refresh-token URL and, under the old scheme, for the authorize and token URLs;
     * set by resolveBaseUrl.
     */
    private String baseUrl;
    private boolean useSandbox = false;
    private boolean useNewOAuth = false;

    /**
     * Share parameters with other processing steps.
     */
    private RecordReader settings;

    /**
     * Applies the configuration settings to the current connection.
     * 
     * @param request Request settings.
     * @param options Connection options.
     * @throws DriverException An error occurred configuring the settings.
     */
    protected void configure(RecordReader request, ConnectionConfig options)
        throws DriverException {
        // Must come first: resolveBaseUrl below writes GeoLocation through settings.
        this.settings = request;
        SettingsHelper.apply(request, options);

        request.setProperty("version", "2.0");

        request.setProperty("Region", options.get("Region"));

        // Appends id_token to any existing list, so an existing "access_token" becomes
        // "access_token,id_token", and an empty or missing value becomes just "id_token".
        String sensitiveAttributes =
            StringUtil.valueOrDefault(
                request.getProperty("sensitiveresponseattributes"), "");

        if (StringUtil.isEmpty(sensitiveAttributes)) {
            request.setProperty("sensitiveresponseattributes", "id_token");
        } else {
            request.setProperty("sensitiveresponseattributes",
                sensitiveAttributes + "," + "id_token");
        }

        this.useSandbox =
            StringUtil.toBoolean(options.get("UseSandbox"), false);
        // Unlike UseSandbox, this defaults to true when the option is absent.
        this.useNewOAuth =
            StringUtil.toBoolean(options.get("UseNewOAuthVersion"), true);

        this.baseUrl = this.resolveBaseUrl(options, this.useNewOAuth);

        this.instanceUrl =
            StringUtil.valueOrDefault(options.get("ConcurInstanceUrl"),
                baseUrl);

        // normalize the instance url if its host is concursolutions.
        try {
            // A host equal to the fixed host name is replaced by that host's https root, dropping
            // any path; a URL that fails to parse is kept as given.
            UrlParser uri = new UrlParser(this.instanceUrl);
            if (StringUtil.equalsIgnoreCase(uri.getHost(), "concursolutions.com")) {
                this.instanceUrl = "https://www.concursolutions.com";
            }
        } catch (Exception e) {
            // ignore ex
        }

        // Echoes the option as given, or "true" when it is missing, matching the default used for
        // useNewOAuth.
        request.setProperty("UseNewOAuthVersion",
            StringUtil.valueOrDefault(options.get("UseNewOAuthVersion"),
                "true"));

        // Built after normalization, so a replaced instance URL is the one used.
        request.setProperty("BaseUrl", this.instanceUrl + "/api/");

        if (useNewOAuth) {

            String grantType = options.get("oauthgranttype");
            String authScheme = options.get("authscheme");
            String companyId = options.get("CompanyId");
            String companyRequestToken = options.get("CompanyRequestToken");
            String user = options.get("Username");
            String pass = options.get("password");

            // default Grant Types for corresponding AuthSchemes
            if (StringUtil.equalsIgnoreCase(authScheme, "OAuthPassword")
                || StringUtil.equalsIgnoreCase(authScheme,
                    "CompanyLevelAuth")) {
                // OAuthPassword and CompanyLevelAuth always force the Password grant, overriding
                // any configured grant type.
                grantType = "Password";
            } else if (StringUtil.isEmpty(grantType)
                && StringUtil.equalsIgnoreCase(authScheme, "OAuth")) {
                // Plain OAuth gets Code only when no grant type was given; for example, AuthScheme
                // OAuth with grant type Password keeps Password and must then supply Username and
                // password below.
                grantType = "Code";
            }

            request.setProperty("grant_type", grantType);
            request.setProperty("authscheme", authScheme);

            // Under the Password grant, CompanyLevelAuth needs CompanyId and CompanyRequestToken
            // and sends no username or password; every other scheme reaching here needs both
            // Username and password.
            if (StringUtil.equalsIgnoreCase(grantType, "Password")) {
                // User credentials
                if (StringUtil.equalsIgnoreCase(authScheme, "CompanyLevelAuth")) {
                    if (StringUtil.isEmpty(companyId)
                        || StringUtil.isEmpty(companyRequestToken)) {
                        throw ErrorFactory.create("500",
                            "CompanyId and CompanyRequestToken must be provided to setup a connection with CompanyLevelAuth.");
                    }

                    // Company level authentication.
                    request.setProperty("CompanyId", companyId);
                    request.setProperty("CompanyRequestToken",
                        companyRequestToken);

                    // username and password are not set for CompanyLevelAuth.

                } else {
                    if (StringUtil.isEmpty(user) || StringUtil.isEmpty(pass)) {
                        throw ErrorFactory.create("500",
                            "Username and Password must be provided to setup a connection.");
                    }

                    request.setProperty("Username", user);
                    request.setProperty("password", pass);
                }
            } else if (StringUtil.equalsIgnoreCase(authScheme, "OAuth")
                || StringUtil.equalsIgnoreCase(grantType, "Code")) {
                // User credentials are not accepted with the authorization
                // code flow.
                if (!StringUtil.isEmpty(user) || !StringUtil.isEmpty(pass)) {
                    throw ErrorFactory.create("500",
                        "Username and Password connection properties are not allowed when using the 'OAuth' AuthScheme.");
                }
            } else {
                // Reached when the grant is not Password and neither is the scheme OAuth nor the
                // grant Code, for example AuthScheme Basic with grant type ClientCredentials.
                throw ErrorFactory.create("500",
                    "The only valid AuthScheme options are OAuth, OAuthPassword, and CompanyLevelAuth.");
            }
        }

        // An explicit oauthaccesstoken wins over the persisted value; with neither, AccessToken is
        // left untouched.
        if (!StringUtil.isEmpty(options.get("oauthaccesstoken"))) {
            request.setProperty("AccessToken", options.get("oauthaccesstoken"));
        } else if (!StringUtil.isEmpty(options.get("_persist_oauthaccesstoken"))) {
            request.setProperty("AccessToken",
                options.get("_persist_oauthaccesstoken"));
        }

        // A CallbackURL already on the request beats the option, and the fixed local default
        // applies only when both are empty.
        if (!StringUtil.isEmpty(request.getProperty("CallbackURL"))) {
            request.setProperty("callback_url",
                request.getProperty("CallbackURL"));
        } else if (!StringUtil.isEmpty(options.get("CallbackURL"))) {
            request.setProperty("callback_url", options.get("CallbackURL"));
        } else {
            request.setProperty("callback_url", "http://localhost:33333");
        }

        // Fallbacks for other OAuth related properties.
        if (!StringUtil.isEmpty(options.get("oauthclientid"))) {
            // Client id and secret are copied only when configured, so any values already on the
            // request otherwise stay.
            request.setProperty("client_id", options.get("oauthclientid"));
        }

        if (!StringUtil.isEmpty(options.get("oauthclientsecret"))) {
            request.setProperty("client_secret",
                options.get("oauthclientsecret"));
        }

        // calculate access url using the region.

        this.configureEndpoints();

        // Always derived from baseUrl, not from the normalized instance URL, in both schemes.
        request.setProperty("RefreshTokenUrl", this.baseUrl
            + "/net2/oauth2/getaccesstoken.ashx");
        

        // An existing LoginId is not overwritten.
        if (StringUtil.isEmpty(request.getProperty("LoginId"))
            && !StringUtil.isEmpty(options.get("LoginId"))) {
            request.setProperty("LoginId", options.get("LoginId"));
        }
    }

    /**
     * Configurations for OAuth URLs.
     * 
     * @throws DriverException An error occurred while updating the configurations.
     */
    private void configureEndpoints() throws DriverException {
        // Reads Region, useSandbox and baseUrl, so it must run after configure has set all three.
        // Under the new scheme US maps to "us" and EU to "emea" for {0}; sandbox hosts carry an
        // -impl suffix and accept only US and EU, throwing for anything else. Outside the sandbox
        // CN uses fixed hosts, and an unlisted region sets nothing, leaving earlier values in
        // place. Under the old scheme both URLs hang off baseUrl.
        String loginBaseUrl = "https://www-{0}";
        String tokenBaseUrl = "https://{0}";

        // Read back from settings, where configure copied the Region option.
        String region = settings.getProperty("Region");

        if (useNewOAuth) {

            if (useSandbox) {
                if (StringUtil.equalsIgnoreCase(region, "US")) {
                    // Update tokenurl, auth url
                    settings.setProperty("access_token_url",
                        StringUtil.format(tokenBaseUrl + "-impl.api.concursolutions.com/oauth2/v0/token",
                            "us"));
                    settings.setProperty("authorize_url",
                        StringUtil.format(loginBaseUrl + "-impl.api.concursolutions.com/oauth2/v0/authorize",
                            "us"));
                } else if (StringUtil.equalsIgnoreCase(region, "EU")) {
                    // Update tokenurl, auth url
                    settings.setProperty("access_token_url",
                        StringUtil.format(tokenBaseUrl + "-impl.api.concursolutions.com/oauth2/v0/token",
                            "emea"));
                    settings.setProperty("authorize_url",
                        StringUtil.format(loginBaseUrl + "-impl.api.concursolutions.com/oauth2/v0/authorize",
                            "emea"));
                } else {
                    throw new DriverException("500", "CN region is not supported in Sandbox environment.");
                }
            } else {
                if (StringUtil.equalsIgnoreCase(region, "US")) {
                    // Update tokenurl, auth url
                    settings.setProperty("authorize_url",
                        StringUtil.format(loginBaseUrl + ".api.concursolutions.com/oauth2/v0/authorize",
                            "us"));
                    settings.setProperty("access_token_url",
                        StringUtil.format(tokenBaseUrl + ".api.concursolutions.com/oauth2/v0/token",
                            "us"));
                } else if (StringUtil.equalsIgnoreCase(region, "EU")) {
                    // Update tokenurl, auth url
                    settings.setProperty("authorize_url",
                        StringUtil.format(loginBaseUrl + ".api.concursolutions.com/oauth2/v0/authorize",
                            "emea"));
                    settings.setProperty("access_token_url",
                        StringUtil.format(tokenBaseUrl + ".api.concursolutions.com/oauth2/v0/token",
                            "emea"));
                } else if (StringUtil.equalsIgnoreCase(region, "CN")) {
                    // Update tokenurl, auth url
                    settings.setProperty("authorize_url",
                        "https://www-cn.api.concurcdc.cn/oauth2/v0/authorize");
                    settings.setProperty("access_token_url",
                        "https://cn.api.concurcdc.cn/oauth2/v0/token");
                }
            }
        } else {
            settings.setProperty("authorize_url", this.baseUrl
                + "/net2/oauth2/Login.aspx");
            settings.setProperty("access_token_url", this.baseUrl
                + "/net2/oauth2/GetAccessToken.ashx");
        }

    }

    /**
     * Resolves the instance base url.
     * 
     * @param options Configuration options.
     * @param useNewOAuth true to use the new oauth service, otherwise false.
     * @return The resolved instance base url.
     * @throws DriverException An error occurred resolving the url.
     */
    private String resolveBaseUrl(ConnectionConfig options, boolean useNewOAuth)
        throws DriverException {
        // Under the new scheme, the GeoLocation option, or a default US host when it is empty, is
        // written to settings and read back as the result; the old scheme returns a fixed root
        // without touching settings.
        String baseUrl;
        if (useNewOAuth) {
            if (!StringUtil.isEmpty(options.get("GeoLocation"))) {
                settings.setProperty("GeoLocation", options.get("GeoLocation"));
            } else {
                // default region if none specified.
                settings.setProperty("GeoLocation",
                    "https://us.api.concursolutions.com");
            }
            baseUrl = settings.getProperty("GeoLocation");
        } else {
            baseUrl = "https://www.concursolutions.com";
        }
        return baseUrl;
    }
}
