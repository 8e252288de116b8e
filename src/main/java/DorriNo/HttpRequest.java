package DorriNo;

import java.util.Map;

/**
 * One HTTP request of the project's HTTP helper: its address, headers and timeout.
 * {@link RequestSender} sends it.
 */
public class HttpRequest {
	final String url;
	final Map<String, String> headers;
	int timeout;

	public HttpRequest(String url, Map<String, String> headers) {
		this.url = url;
		this.headers = headers;
	}

	public void setAuthorization(String value) {
		headers.put("Authorization", value);
	}

	/** Milliseconds to connect and to wait for data; 0 waits without end. */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setAccept(String value) {
		headers.put("Accept", value);
	}

	public void setContentType(String value) {
		headers.put("Content-Type", value);
	}
}
