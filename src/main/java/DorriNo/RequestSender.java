/*
 * Sends one HttpRequest and reports it to its listener in a fixed order: the address, then the
 * status and its message, then each header, then each body piece as it is read. The listener set
 * before send must be a ResponseListener. If it is also an ErrorEventListener, it hears error
 * statuses and I/O failures. Every failure ends in a DriverException, and getStatusCode keeps the
 * last status read.
 */
package DorriNo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The project's HTTP helper: sends an {@link HttpRequest} with the JDK's HttpURLConnection, streams
 * the headers and the body to its listener, and throws a DriverException carrying the status and the
 * body when the server answers with an error status.
 */
public class RequestSender {
	private final HttpRequest request;
	private Object listener;
	private String postData;
	private int statusCode;

	public RequestSender(HttpRequest request) {
		this.request = request;
	}

	/** A {@link ResponseListener}; when it is an {@link ErrorEventListener} too it hears the failures. */
	public void setListener(Object listener) {
		this.listener = listener;
	}

	public void setPostData(String postData) {
		this.postData = postData;
	}

	public int getStatusCode() {
		return statusCode;
	}

	/** Sends the request with the method (GET when empty); the body goes to the listener. */
	public void send(String method) throws DriverException {
		ResponseListener response = (ResponseListener) listener;
		ErrorEventListener errors = listener instanceof ErrorEventListener ? (ErrorEventListener) listener : null;
		URL url;
		try {
			// A malformed URL is an IOException subclass, so it is reported as code 500 before the
			// listener hears anything.
			url = new URL(request.url);
		} catch (IOException e) {
			throw new DriverException("500", "Invalid URL: " + request.url);
		}
		// URL.getPort returns -1 when the URL names no port.
		response.onRecord(request.url, url.getProtocol(), "HTTP/1.1", url.getHost(), String.valueOf(url.getPort()), true);
		try {
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod(StringUtil.isEmpty(method) ? "GET" : method.toUpperCase());
			// The same timeout governs connecting and each read; a timeout of 0 waits without
			// limit.
			connection.setConnectTimeout(request.timeout);
			connection.setReadTimeout(request.timeout);
			for (Map.Entry<String, String> header : request.headers.entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
			if (!StringUtil.isEmpty(postData)) {
				connection.setDoOutput(true);
				try (OutputStream out = connection.getOutputStream()) {
					out.write(postData.getBytes(StandardCharsets.UTF_8));
				}
			}
			statusCode = connection.getResponseCode();
			String message = connection.getResponseMessage();
			response.onStatus(statusCode);
			response.onInfo(statusCode, message);
			for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
				for (String value : header.getValue()) {
					// The null key holds the status line, which goes to onText.
					if (header.getKey() == null) {
						response.onText(value);
					} else {
						response.onHeader(header.getKey(), value);
					}
				}
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// For error statuses the body comes from the error stream, which may be null when
			// there is no body.
			InputStream in = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
			if (in != null) {
				try (InputStream stream = in) {
					byte[] chunk = new byte[8192];
					// Each piece is copied because chunk is reused. A piece's position is the
					// number of bytes before it, for example 0 and then 8192.
					for (int n; (n = stream.read(chunk)) > 0;) {
						response.onData(1, body.size(), 0, Arrays.copyOf(chunk, n));
						body.write(chunk, 0, n);
					}
				}
			}
			// The DriverException thrown here is not an IOException, so the catch below does not
			// report it a second time.
			if (statusCode >= 400) {
				String text = body.toString(StandardCharsets.UTF_8);
				if (errors != null) {
					errors.onFault(statusCode, message, text);
					errors.onCode(statusCode);
				}
				throw new DriverException(String.valueOf(statusCode), statusCode + " " + message + ": " + text);
			}
		} catch (IOException e) {
			if (errors != null) {
				// An I/O failure reaches the listener as onErrorCode with -1 and the host, then
				// becomes a DriverException with code 500.
				errors.onErrorCode(-1, url.getHost());
			}
			throw new DriverException("500", StringUtil.getMessage(e));
		}
	}
}
