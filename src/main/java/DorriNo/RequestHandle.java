/*
 * Builds an HttpRequest from the ApiRequest's URL, headers and timeout, and owns a fresh reply
 * buffer. After dispose the buffer is null and must not be read.
 */
package DorriNo;

/** One exchange of an {@link ApiRequest} over the project's HTTP helper: the request and the reply's bytes. */
public class RequestHandle {
	final HttpRequest request;
	ResponseBuffer body = new ResponseBuffer();

	public RequestHandle(ApiRequest apiRequest) {
		request = new HttpRequest(apiRequest.url, apiRequest.headers);
		request.setTimeout(apiRequest.timeout);
	}

	/** Lets go of the reply. */
	public void dispose() {
		body = null;
	}
}
