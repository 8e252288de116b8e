/*
 * Collects a reply's body: open clears the buffer, handle appends each message's bytes in arrival
 * order, and getContent decodes them only at the end, so a UTF-8 character split across two
 * messages still decodes whole.
 */
package DorriNo;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The response handler of {@link RestClient} that keeps the reply's body as text.
 */
public class StringResponseHandler implements ResponseProcessor {
	private final ByteArrayOutputStream body = new ByteArrayOutputStream();

	@Override
	public void open() {
		body.reset();
	}

	@Override
	public void handle(ResponseMessage message) {
		body.write(message.getData(), 0, message.getData().length);
	}

	@Override
	public void close() {
	}

	/** The body received, as UTF-8 text. */
	public String getContent() {
		return body.toString(StandardCharsets.UTF_8);
	}
}
