/*
 * Checks the connection's OAuth handling end to end against an in-process API server, started
 * fresh on a free port for each test. The tests cover settings derived from connection properties,
 * tokens obtained by authorization code, refresh, and saving and reloading tokens through token
 * stores. session builds a connection from six default property pairs plus the test's own and runs
 * OAuthConnectionSettings on it as the services do. It then points the token and authorize URLs at
 * the local server and wraps everything in an ExportSession. The handlers write the tokens they
 * obtain back into the session and the connection, which the tests read after each call.
 */
package DorriNo;

import static org.junit.jupiter.api.Assertions.*;

import concur.ConcurApiStub;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

/** OAuth connection settings, tokens by code, refresh, token stores; the stand-in in-process. */
class OAuthTest {
	ConcurApiStub stub;
	/**
	 * Set by session(String...) so a test can inspect the properties the handlers changed.
	 */
	ConcurConnection connection;

	@BeforeEach
	void start() throws Exception {
		stub = ConcurApiStub.start(0);
	}

	@AfterEach
	void stop() {
		stub.stop();
	}

	/**
	 * A later pair with the same name replaces an earlier one, which session(String...) relies on
	 * to override its defaults.
	 */
	static ConcurConnection connection(String... pairs) {
		Map<String, String> properties = new HashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			properties.put(pairs[i], pairs[i + 1]);
		}
		return new ConcurConnection(properties);
	}

	static RecordReader configure(String... pairs) throws DriverException {
		RecordReader request = new RecordReader();
		new OAuthConnectionSettings().configure(request, connection(pairs));
		return request;
	}

	static String error(Executable action) {
		return assertThrows(DriverException.class, action).getMessage();
	}

	/** A session over a new connection to the stand-in with the seed tokens and the given properties. */
	ExportSession session(String... pairs) throws DriverException {
		// The six default pairs fill the first 12 slots and the caller's pairs follow, so passing
		// "OAuthClientId", "client-2" replaces client-1 when the map is built.
		String[] all = java.util.Arrays.copyOf(new String[] { "GeoLocation", stub.url(), "AuthScheme", "OAuth", "OAuthClientId", "client-1",
				"OAuthClientSecret", "secret-1", "OAuthAccessToken", stub.seedToken(), "OAuthRefreshToken", "seed-refresh-0001" }, 12 + pairs.length);
		System.arraycopy(pairs, 0, all, 12, pairs.length);
		connection = connection(all);
		return session(connection);
	}

	/** A session over the connection, configured as the services configure theirs. */
	ExportSession session(ConcurConnection connection) throws DriverException {
		RecordReader settings = new RecordReader();
		new OAuthConnectionSettings().configure(settings, connection);
		// The region-derived URLs are overwritten after configure, so every token and sign-in
		// request goes to the local server.
		settings.put("access_token_url", stub.url() + "/oauth2/v0/token");
		settings.put("authorize_url", stub.url() + "/oauth2/v0/authorize");
		Hashtable<String, Object> attributes = new Hashtable<String, Object>();
		// The handlers reach the connection through the "connection" attribute.
		attributes.put("connection", connection);
		return new ExportSession(settings, attributes);
	}

	@Test
	void settingsGiveUrlsByRegionSandboxAndOldOAuth() throws Exception {
		// Hosts follow region and sandbox: US and EU have their own hosts, sandbox adds "-impl" to
		// them, and CN has its own domain with no sandbox. UseNewOAuthVersion false switches to
		// the older endpoints.
		String api = ".api.concursolutions.com/oauth2/v0/";
		RecordReader us = configure("AuthScheme", "OAuth", "Region", "US");
		assertEquals("https://www-us" + api + "authorize", us.get("authorize_url"));
		assertEquals("https://us" + api + "token", us.get("access_token_url"));
		assertEquals("https://emea" + api + "token", configure("AuthScheme", "OAuth", "Region", "EU").get("access_token_url"));
		assertEquals("https://www-cn.api.concurcdc.cn/oauth2/v0/authorize", configure("AuthScheme", "OAuth", "Region", "CN").get("authorize_url"));
		RecordReader sandbox = configure("AuthScheme", "OAuth", "Region", "US", "UseSandbox", "true");
		assertEquals("https://www-us-impl" + api + "authorize", sandbox.get("authorize_url"));
		assertEquals("https://us-impl" + api + "token", sandbox.get("access_token_url"));
		assertEquals("https://emea-impl" + api + "token", configure("AuthScheme", "OAuth", "Region", "EU", "UseSandbox", "true").get("access_token_url"));
		assertEquals("CN region is not supported in Sandbox environment.", error(() -> configure("AuthScheme", "OAuth", "Region", "CN", "UseSandbox", "true")));
		RecordReader old = configure("UseNewOAuthVersion", "false");
		assertEquals("https://www.concursolutions.com/net2/oauth2/Login.aspx", old.get("authorize_url"));
		assertEquals("https://www.concursolutions.com/net2/oauth2/GetAccessToken.ashx", old.get("access_token_url"));
	}

	@Test
	void settingsGrantTypesErrorsAndFallbacks() throws Exception {
		// grant_type is Code for OAuth, and Password for both OAuthPassword and CompanyLevelAuth.
		// Each scheme demands its own pair of properties, and OAuth rejects Username and Password.
		assertEquals("Code", configure("AuthScheme", "OAuth").get("grant_type"));
		assertEquals("Password", configure("AuthScheme", "OAuthPassword", "Username", "u", "Password", "p").get("grant_type"));
		assertEquals("Password", configure("AuthScheme", "CompanyLevelAuth", "CompanyId", "c", "CompanyRequestToken", "t").get("grant_type"));
		assertTrue(error(() -> configure("AuthScheme", "CompanyLevelAuth", "CompanyId", "c")).startsWith("CompanyId and CompanyRequestToken must"));
		assertTrue(error(() -> configure("AuthScheme", "OAuthPassword", "Username", "u")).startsWith("Username and Password must"));
		assertTrue(error(() -> configure("AuthScheme", "OAuth", "Username", "u")).startsWith("Username and Password connection properties are not allowed"));
		assertTrue(error(() -> configure("AuthScheme", "Basic")).startsWith("The only valid AuthScheme options"));
		// Without OAuthAccessToken the persisted token is used, the callback defaults to localhost
		// port 33333, and the refresh URL is built from GeoLocation. Properties given explicitly
		// win over these fallbacks.
		RecordReader fallbacks = configure("AuthScheme", "OAuth", "GeoLocation", "http://geo", "_persist_oauthaccesstoken", "kept");
		assertEquals("kept", fallbacks.get("AccessToken"));
		assertEquals("http://localhost:33333", fallbacks.get("callback_url"));
		assertEquals("http://geo/net2/oauth2/getaccesstoken.ashx", fallbacks.get("RefreshTokenUrl"));
		RecordReader given = configure("AuthScheme", "OAuth", "OAuthAccessToken", "given", "_persist_oauthaccesstoken", "kept", "CallbackURL", "http://cb");
		assertEquals("given", given.get("AccessToken"));
		assertEquals("http://cb", given.get("callback_url"));
	}

	/** A code the stand-in's sign-in page issues. */
	String code() throws Exception {
		// Redirects are not followed, so the Location header can be read; everything up to and
		// including "code=" is stripped, leaving the code.
		HttpURLConnection signIn = (HttpURLConnection) new URL(stub.url() + "/oauth2/v0/authorize?redirect_uri=http://app/cb").openConnection();
		signIn.setInstanceFollowRedirects(false);
		return signIn.getHeaderField("Location").replaceFirst(".*code=", "");
	}

	@Test
	void verifierGetsTokensSavedToTheFileStore(@TempDir Path dir) throws Exception {
		String code = code();
		Path file = dir.resolve("tokens.txt");
		// verifier carries the code; ForceStoreOAuthTokens with a file path also writes the tokens
		// to that file.
		ExportSession session = session("ForceStoreOAuthTokens", "true", "OAuthSettingsLocation", file.toString(), "verifier", code);
		new OAuthTokenHandler().authorize(session);
		String token = session.get("OAuthAccessToken");
		assertTrue(token.startsWith("token-") && session.get("OAuthRefreshToken").startsWith("refresh-"), token);
		long expiresIn = Long.parseLong(session.get("ExpiresIn"));
		// ExpiresIn lies between 3,590,000 and 3,600,000, which leaves room for the time the
		// exchange took.
		assertTrue(expiresIn > 3_590_000 && expiresIn <= 3_600_000, "" + expiresIn);
		assertEquals(token, connection.getProperty("_persist_oauthaccesstoken"));
		assertTrue(Files.readString(file).contains("_persist_oauthaccesstoken=" + token));
		// A code can be exchanged only once; the second authorize fails and names the code.
		assertEquals("Invalid authorization code: " + code, error(() -> new OAuthTokenHandler().authorize(session)));
		ExportSession web = session("AuthMode", "web");
		// In web mode authorize does not wait for a redirect, so it requires the verifier
		// property.
		assertEquals("The verifier property must be set before calling this method.", error(() -> new OAuthTokenHandler().authorize(web)));
	}

	@Test
	@Timeout(30)
	void promptListensForTheBrowsersRedirect() throws Exception {
		// Binding port 0 and closing the socket finds a port that stays free for the handler's own
		// listener on the callback URL.
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		ExportSession session = session("CallbackURL", "http://127.0.0.1:" + port + "/cb", "scope", "LIST");
		PrintStream out = System.out;
		String[] opened = new String[1];
		// The handler prints the sign-in URL, so System.out is replaced. The override takes the
		// URL from the printed line and fetches it on a new thread, acting as the browser. The
		// server then redirects to the callback, where the handler, blocked in authorize, receives
		// the code.
		System.setOut(new PrintStream(out) {
			@Override
			public void println(String line) {
				opened[0] = line.substring(line.indexOf("http"));
				new Thread(() -> {
					try {
						new URL(opened[0]).openConnection().getInputStream().readAllBytes();
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}).start();
			}
		});
		try {
			new OAuthTokenHandler().authorize(session);
		} finally {
			// Restored in finally so later output is normal even if authorize throws; the timeout
			// ends the test if no redirect arrives.
			System.setOut(out);
		}
		// The printed URL carries the client id, the URL-encoded callback, response_type=code and
		// the scope given as a property.
		assertTrue(opened[0].contains("client_id=client-1&redirect_uri=http%3A%2F%2F127.0.0.1%3A" + port + "%2Fcb&response_type=code&scope=LIST"), opened[0]);
		assertTrue(session.get("OAuthAccessToken").startsWith("token-"));
	}

	@Test
	void refreshedTokenServesDataAndTheOldOneIsRefused() throws Exception {
		ExportSession session = session();
		// With no verifier, the seed refresh token is used; the new access token is persisted on
		// the connection and must serve a real select.
		new OAuthTokenRefresher().refreshToken(session);
		String token = session.get("OAuthAccessToken");
		assertEquals(token, connection.getProperty("_persist_oauthaccesstoken"));
		assertTrue(Long.parseLong(session.get("ExpiresIn")) > 3590);
		assertEquals(2, connection.getRows(SqlQuery.parse("SELECT * FROM Reports")).size());
		// A second refresh from the same session is refused, and the server's message is carried
		// into the DriverException.
		assertTrue(error(() -> new OAuthTokenRefresher().refreshToken(session)).contains("The access token does not belong to the refresh token."));
	}

	@Test
	void tokenRequestsCarryTheSecretAndRefreshTokenIntactInTheBody() throws Exception {
		// The stand-in refuses a client secret in the URL and checks client-2's secret and the refresh token as given.
		ExportSession byCode = session("OAuthClientId", "client-2", "OAuthClientSecret", "s+cret/2=", "verifier", code());
		new OAuthTokenHandler().authorize(byCode);
		assertTrue(byCode.get("OAuthAccessToken").startsWith("token-"));
		ExportSession refreshed = session("OAuthClientId", "client-2", "OAuthClientSecret", "s+cret/2=", "OAuthRefreshToken", "seed+refresh/0002=");
		new OAuthTokenRefresher().refreshToken(refreshed);
		assertTrue(refreshed.get("OAuthAccessToken").startsWith("token-"));
	}

	@Test
	void refreshHandlerWritesTheTokenRow() throws Exception {
		ExportSession session = session();
		// dispatch runs the handler with the session's settings; its output row holds the new
		// access token, the unchanged refresh token and ExpiresIn.
		session.dispatch(new OAuthRefreshHandler(), session.getSettings(), null);
		RecordReader row = session.getOutput().get(0);
		assertTrue(row.get("OAuthAccessToken").startsWith("token-"));
		assertEquals("seed-refresh-0001", row.get("OAuthRefreshToken"));
		assertTrue(Long.parseLong(row.get("ExpiresIn")) > 3590);
	}

	@Test
	void tokenStoreByCase(@TempDir Path dir) throws Exception {
		TokenStoreFactory factory = new TokenStoreFactory();
		assertNull(factory.createTokenStore(connection(), "p", ""));
		assertSame(TokenStores.open("memory://a"), factory.createTokenStore(connection(), "p", "memory://a"));
		// With AuthScheme OAuth, a plain location becomes a memory store named from "p" and the
		// location's hashCode.
		assertSame(TokenStores.open("memory://p/" + "loc".hashCode()),
				factory.createTokenStore(connection("AuthScheme", "OAuth", "OAuthSettingsLocation", "loc"), "p", "loc"));
		// Without that scheme, a filesystem path gives a FileTokenStore.
		assertInstanceOf(FileTokenStore.class, factory.createTokenStore(connection(), "p", dir.resolve("t").toString()));
		assertEquals("externalToken:// indicates external token store, but none was configured",
				assertThrows(DriverException.class, () -> factory.createTokenStore(connection("AuthScheme", "OAuth", "ForceStoreOAuthTokens", "true"), "p", "externalToken://x")).getMessage());
	}

	@Test
	void tokensByCodeRefreshAgainAndAgainOnTheirConnection() throws Exception {
		// One connection is used throughout, so each refresh must start from the tokens the
		// previous call saved on it.
		connection = connection("GeoLocation", stub.url(), "AuthScheme", "OAuth", "OAuthAccessToken", stub.seedToken(), "verifier", code());
		new OAuthTokenHandler().authorize(session(connection));
		for (int i = 0; i < 2; i++) {
			new OAuthTokenRefresher().refreshToken(session(connection));
			assertEquals(2, connection.getRows(SqlQuery.parse("SELECT * FROM Reports")).size());
		}
	}

	@Test
	void newConnectionReadsTheTokensItsStoreKeeps(@TempDir Path dir) throws Exception {
		// Runs once with a memory store and once with a file. Each time, a second connection with
		// the same location and no token must load the saved tokens, read data and refresh.
		for (String location : new String[] { "memory://reopened", dir.resolve("tokens.txt").toString() }) {
			new OAuthTokenHandler().authorize(session("ForceStoreOAuthTokens", "true", "OAuthSettingsLocation", location, "verifier", code()));
			ConcurConnection reopened = connection("GeoLocation", stub.url(), "AuthScheme", "OAuth", "ForceStoreOAuthTokens", "true", "OAuthSettingsLocation", location);
			assertEquals(2, reopened.getRows(SqlQuery.parse("SELECT * FROM Reports")).size());
			new OAuthTokenRefresher().refreshToken(session(reopened));
		}
	}

	@Test
	void callersOwnStoreKeepsTheTokensOfItsLocation() throws Exception {
		Map<String, String> kept = new HashMap<String, String>();
		// Registration ties this location to the store; the refresh must save the new access token
		// under the _persist_oauthaccesstoken key.
		ExternalTokenStores.register("externalToken://own", new TokenStore() {
			@Override
			public void save(Map<String, String> tokens) {
				kept.putAll(tokens);
			}

			@Override
			public Map<String, String> load() {
				return kept;
			}
		});
		ExportSession session = session("ForceStoreOAuthTokens", "true", "OAuthSettingsLocation", "externalToken://own");
		new OAuthTokenRefresher().refreshToken(session);
		assertEquals(session.get("OAuthAccessToken"), kept.get("_persist_oauthaccesstoken"));
	}
}
