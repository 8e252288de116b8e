/*
 * Runs one HTTP call for a RestRequest. execute builds the helper's request from the URL, headers,
 * timeout and body, registers this object as the listener, opens the handler and sends as POST or
 * GET. The sender then calls back onHeader, which keeps the Content-Type, and onData, which passes
 * each chunk to the handler. Afterwards getBody and getContentType read the outcome, and close
 * releases the handler.
 */
package DorriNo;

/**
 * Sends a {@link RestRequest} with the project's HTTP helper ({@link RequestSender}) and hands the
 * reply's body to its response handler. An error status is a DriverException; the handler still
 * holds the body.
 */
public class RestClient implements ResponseListener {
	private final RestRequest request;
	private StringResponseHandler handler = new StringResponseHandler();
	private String contentType;

	public RestClient(RestRequest request) {
		this.request = request;
	}

	public void setResponseHandler(StringResponseHandler handler) {
		this.handler = handler;
	}

	public void setHandler(StringResponseHandler handler) {
		this.handler = handler;
	}

	public void execute() throws DriverException {
		HttpRequest http = new HttpRequest(request.url, request.headers);
		http.setTimeout(request.timeout);
		RequestSender sender = new RequestSender(http);
		sender.setListener(this);
		sender.setPostData(request.postData);
		// The handler is opened before sending so it is ready when the first onData arrives during
		// send.
		handler.open();
		sender.send(request.post ? "POST" : "GET");
	}

	@Override
	public void onHeader(String name, String value) {
		if (name.equalsIgnoreCase("Content-Type")) {
			contentType = value;
		}
	}

	@Override
	public void onData(int kind, long position, int valueType, byte[] value) {
		handler.handle(new ResponseMessage(value));
	}

	/** The reply's content type, or null when it gave none. */
	public String getContentType() {
		return contentType;
	}

	/** The reply's body as text. */
	public String getBody() {
		return handler.getContent();
	}

	public void close() {
		handler.close();
	}
}
