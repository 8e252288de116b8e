package DorriNo;

/**
 * Receives a range of bytes from an array.
 */
public interface ByteArrayConsumer
{
	/**
	 * Passes size bytes of data, starting at position index.
	 */
	void accept(byte[] data, int index, int size);
}
