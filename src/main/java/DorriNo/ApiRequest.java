/*
 * Holds a request URL, an ordered header map and a timeout for an HTTP fetch. Headers arrive as
 * "Name=Value" text or as an Authorization value.
 */
package DorriNo;

import java.util.LinkedHashMap;
import java.util.Map;

/** A request of the HTTP fetch shape: its address, headers and timeout, for a {@link RequestHandle}. */
public class ApiRequest {
	String url;
	final Map<String, String> headers = new LinkedHashMap<String, String>();
	final int timeout;

	/** A request on behalf of the request row, with the context's options; the caller copies the row's headers it needs. */
	public ApiRequest(RecordReader request, RequestContext context) {
		this.timeout = context.getTimeout();
	}

	/** Adds a header given as "Name=Value". */
	public void addHeader(String header) {
		// The split is at the first '=', so "X-A=b=c" gives name "X-A" and value "b=c". Text with
		// no '=' makes substring throw StringIndexOutOfBoundsException.
		int eq = header.indexOf('=');
		// The LinkedHashMap keeps headers in the order they were first added. Adding the same name
		// again replaces the value but keeps the original position.
		headers.put(header.substring(0, eq), header.substring(eq + 1));
	}

	/** Sets the Authorization header; an empty value sends none. */
	public void setAuthorization(String value) {
		if (!StringUtil.isNullOrEmpty(value)) {
			headers.put("Authorization", value);
		}
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
