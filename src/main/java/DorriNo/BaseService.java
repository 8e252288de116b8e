/*
 * Provides the shared request setup for services that send one XML request and write result rows.
 * initialize merges the session's settings into the request row, applies the connection's OAuth
 * settings, reads the base URL, and builds one Exchange carrying the authorization header and the
 * HTTP method. All four exchange fields refer to that single Exchange. The service acts as the
 * sender's listener, so onData collects reply bytes into it, and processResponse turns them into
 * the content the getters read. Output rows go to the session through Output.
 */
package DorriNo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

/**
 * The base of the services that send one XML request to the Concur API and write one output row.
 * {@link #initialize} reads the base URL and the access token as the data path does (the session's
 * settings over the connection's), and sets up the request over the project's HTTP helper
 * ({@link RequestSender}), whose listener the service is: requestOptions, httpRequest, httpResponse
 * and response are one {@link Exchange}; outputRow and output write to the session's output.
 */
public abstract class BaseService implements ResponseListener {
	protected String baseUrl = "";
	protected Exchange requestOptions;
	protected Exchange httpRequest;
	protected Exchange httpResponse;
	protected Exchange response;
	protected Output outputRow;
	protected Output output;

	/** Prepares the request; with post it is sent as a POST. */
	protected void initialize(ExportSession session, boolean post) throws DriverException {
		RecordReader settings = session.getRequestRow();
		StringUtil.mergeInto(session.getSettings(), settings, false);
		new OAuthConnectionSettings().configure(settings, (ConcurConnection) session.getAttribute("connection"));
		baseUrl = settings.get("baseurl");
		// UseNewOAuthVersion defaults to false, so the token is sent as "OAuth <token>". For
		// example, the flag true with token abc sends "Bearer abc".
		String prefix = StringUtil.toBoolean(settings.get("UseNewOAuthVersion"), false) ? "Bearer " : "OAuth ";
		requestOptions = new Exchange(prefix + settings.get("accesstoken"), post ? "POST" : "GET");
		// All four names point to one Exchange. A URL or body set through any of them applies to
		// the single request, and the reply is read from that same object.
		httpRequest = requestOptions;
		httpResponse = requestOptions;
		response = requestOptions;
		outputRow = new Output(session);
		output = outputRow;
	}

	/** Takes the body of the reply that was sent. */
	protected void processResponse() {
		response.content = response.received.toByteArray();
	}

	/** A piece of the reply's body. */
	@Override
	public void onData(int kind, long position, int valueType, byte[] value) {
		response.received.write(value, 0, value.length);
	}

	protected void readResponse() {
		processResponse();
	}

	/** One XML request over the HTTP helper, and the body of its reply. */
	protected final class Exchange {
		private final String authorization;
		private final String method;
		private String url;
		private String body;
		private final ByteArrayOutputStream received = new ByteArrayOutputStream();
		private byte[] content = new byte[0];

		Exchange(String authorization, String method) {
			this.authorization = authorization;
			this.method = method;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setBody(String body) {
			this.body = body;
		}

		/** Sends the request; an error status is a DriverException with the status and the body. */
		public void send() throws DriverException {
			HttpRequest request = new HttpRequest(url, new LinkedHashMap<String, String>());
			request.setAuthorization(authorization);
			request.setContentType("application/xml");
			request.setAccept("application/xml");
			RequestSender sender = new RequestSender(request);
			sender.setListener(BaseService.this);
			sender.setPostData(body);
			sender.send(method);
		}

		public void execute() throws DriverException {
			send();
		}

		/** The helper closes the connection once the reply is read; the body taken stays. */
		public void close() {
			received.reset();
		}

		/**
		 * Decodes the snapshot as UTF-8 on every call.
		 */
		public String getContent() {
			return new String(content, StandardCharsets.UTF_8);
		}

		public InputStream getStream() {
			return new ByteArrayInputStream(content);
		}
	}

	/** The row the service writes into the session's output. */
	protected static final class Output {
		private final ExportSession session;

		Output(ExportSession session) {
			this.session = session;
		}

		public void put(String name, String value) {
			session.setOutput(name, value);
		}

		public void setValue(String name, String value) {
			put(name, value);
		}

		public void commit() {
			session.commitRow();
		}

		public void writeRow() {
			commit();
		}
	}
}
