package DorriNo;

/** The HTTP fetch shape over the project's HTTP helper ({@link RequestSender}). */
public class HttpClient {
	/** GETs the handle's request and gives the reply as text; an error status or a failed exchange is a DriverException. */
	public String readContent(RequestHandle handle) throws DriverException {
		ResponseBuffer body = handle.body;
		RequestSender sender = new RequestSender(handle.request);
		sender.setListener(new ResponseListener() {
			@Override
			public void onData(int kind, long position, int valueType, byte[] value) {
				body.append(value);
			}
		});
		sender.send("GET");
		return body.getContent();
	}
}
