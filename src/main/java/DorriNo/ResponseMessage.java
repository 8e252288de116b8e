/*
 * Wraps one piece of reply bytes as given; getData returns that same array.
 */
package DorriNo;

/** A reply of the HTTP helper as a {@link ResponseProcessor} receives it. */
public class ResponseMessage {
	// A piece of the reply's body.
	private final byte[] data;

	public ResponseMessage(byte[] data) {
		this.data = data;
	}

	public byte[] getData() {
		return data;
	}
}
