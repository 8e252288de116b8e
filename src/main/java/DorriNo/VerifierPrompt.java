/*
 * Runs the interactive step of an authorization-code sign-in. prompt builds the authorize URL from
 * the credentials and the session's parameters, starts an HTTP listener on the callback address,
 * prints the URL and blocks until a request arrives. parseQuery turns that request's query into a
 * map, and its code goes to session.setVerifier.
 */
package DorriNo;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * The browser step of the authorization-code flow: tells the user the authorize URL to open, listens
 * once on the callback URL's port for the redirect that follows the sign-in, and hands its code to
 * the session.
 */
final class VerifierPrompt {
	private VerifierPrompt() {
	}

	static void prompt(OAuthSession session, Credentials credentials) throws DriverException {
		String callback = credentials.getProperty("callback_url");
		StringBuilder url = new StringBuilder(credentials.getProperty("authorize_url"));
		// Uses '&' when the authorize URL already carries a query, so the added parameters never
		// open a second '?'.
		url.append(url.indexOf("?") < 0 ? '?' : '&').append("client_id=").append(encode(credentials.getProperty("client_id")))
				.append("&redirect_uri=").append(encode(callback)).append("&response_type=code");
		for (Map.Entry<String, String> parameter : session.getParameters().entrySet()) {
			url.append('&').append(encode(parameter.getKey())).append('=').append(encode(parameter.getValue()));
		}
		URI address = URI.create(callback);
		CompletableFuture<Map<String, String>> redirect = new CompletableFuture<Map<String, String>>();
		HttpServer server;
		try {
			// A callback URL without a port gives -1, so the listener falls back to 80; backlog 0
			// leaves the queue length to the system default.
			server = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort() < 0 ? 80 : address.getPort()), 0);
		} catch (IOException e) {
			throw ErrorFactory.create("500", "Cannot listen on the callback URL {0}: {1}", callback, StringUtil.getMessage(e));
		}
		server.createContext("/", exchange -> {
			byte[] page = "<html><body>The sign-in is complete; you may close this window.</body></html>".getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
			exchange.sendResponseHeaders(200, page.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(page);
			}
			// The page is sent before the future completes. Only the first completion takes
			// effect, so later requests still get the page but change nothing.
			redirect.complete(parseQuery(exchange.getRequestURI().getRawQuery()));
		});
		server.start();
		Map<String, String> reply;
		try {
			System.out.println("Open this URL in a browser to sign in: " + url);
			// Waits with no timeout until the browser reaches the callback.
			reply = redirect.get();
		} catch (Exception e) {
			throw ErrorFactory.create("500", "No reply on the callback URL: {0}", StringUtil.getMessage(e));
		} finally {
			// Runs on success and on failure alike, releasing the port.
			server.stop(0);
		}
		if (StringUtil.isNullOrEmpty(reply.get("code"))) {
			throw ErrorFactory.create("500", "The sign-in gave no code: {0}", reply.get("error"));
		}
		session.setVerifier(reply.get("code"));
	}

	private static String encode(String value) {
		return StringUtil.urlEncode(StringUtil.valueOrDefault(value, ""));
	}

	private static Map<String, String> parseQuery(String query) {
		Map<String, String> values = new HashMap<String, String>();
		// A null query yields an empty map. Pairs with no '=' or with an empty name are dropped,
		// and a repeated name keeps its last value.
		for (String pair : StringUtil.split(StringUtil.valueOrDefault(query, ""), "&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return values;
	}
}
