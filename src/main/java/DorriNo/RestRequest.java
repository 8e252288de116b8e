/*
 * Collects the parts of one HTTP call for RestClient, which reads the package-private fields
 * directly. Header setters write into one map, so a later setter for the same header replaces an
 * earlier value.
 */
package DorriNo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request that {@link RestClient} sends over the project's HTTP helper: its address, method,
 * headers, body and timeout.
 */
public class RestRequest {
	String url;
	boolean post;
	String postData;
	final int timeout;
	/**
	 * Kept in insertion order; putting a name that is already present replaces its value and keeps
	 * its place.
	 */
	final Map<String, String> headers = new LinkedHashMap<String, String>();

	/** A request with the Timeout (seconds) of the connection's settings; the connection string only names the connection. */
	public RestRequest(String connectionString, ConnectionConfig settings) {
		// A Timeout of "30" gives 30000 ms. The URL starts as null and must be set with setUrl
		// before the request is sent.
		this(null, StringUtil.toInt(settings.get("Timeout"), 0) * 1000);
	}

	/** A request to the URL with the timeout in milliseconds (0 waits without end). */
	public RestRequest(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUsePost(boolean post) {
		this.post = post;
	}

	/** The body of a POST, as form fields. */
	public void setPostData(String postData) {
		this.postData = postData;
		// Shares the Content-Type key with setContentType, so whichever of the two runs last
		// decides the header.
		headers.put("Content-Type", "application/x-www-form-urlencoded");
	}

	public void setAuthorization(String value) {
		headers.put("Authorization", value);
	}

	/** The format (such as xml) the reply is asked for. */
	public void setResponseFormat(String format) {
		// For example, "xml" gives the header Accept: application/xml.
		headers.put("Accept", "application/" + format);
	}

	public void setContentType(String format) {
		headers.put("Content-Type", "application/" + format);
	}

	/** The reply is always kept as it came, for the response handler. */
	public void setRawResponse(boolean raw) {
	}

	/** The helper writes no log, so no parameter needs masking. */
	public void setMaskedParameters(String names) {
	}

	public void setSensitiveFields(String names) {
	}

	/** The operation's name serves logs, which the helper does not write. */
	public void setOperation(String name) {
	}

	/** The element the reply holds; the caller reads the reply. */
	public void setResponseElement(String name) {
	}

	/** The JDK's connection checks the server's certificate of every https address already. */
	public void setSecure(boolean secure) {
	}

	public void setValidate(boolean validate) {
	}
}
