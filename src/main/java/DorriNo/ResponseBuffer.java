/*
 * Accumulates reply bytes in a growable array. A read records how far it decoded, and the next
 * append drops that prefix, keeping only the cut tail.
 */
package DorriNo;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Bytes of a reply as UTF-8 text. The content is what was appended since it was last read; a
 * character cut at the end of a piece waits for the rest of its bytes (appending this buffer to
 * another gives the other only the bytes appended here since the last read).
 */
public class ResponseBuffer {
	private byte[] bytes = new byte[0];
	private int length;
	private int readUpTo = -1;
	private int kept;

	public void append(byte[] value) {
		// Compaction waits for the next append, so two reads with no append between them return
		// the same text. kept records the carried tail's length for append(other).
		if (readUpTo >= 0) {
			bytes = Arrays.copyOfRange(bytes, readUpTo, length);
			length -= readUpTo;
			kept = length;
			readUpTo = -1;
		}
		if (length + value.length > bytes.length) {
			// Grows to double the current size or to exactly what is needed, whichever is larger.
			bytes = Arrays.copyOf(bytes, Math.max(2 * bytes.length, length + value.length));
		}
		System.arraycopy(value, 0, bytes, length, value.length);
		length += value.length;
	}

	public void append(ResponseBuffer other) {
		append(Arrays.copyOfRange(other.bytes, other.kept, other.length));
	}

	public int size() {
		return length;
	}

	/** The text of the bytes appended since the last read, up to the last whole character. */
	public String getContent() {
		int end = length;
		int start = Math.max(length - 3, 0);
		// Walks back at most three bytes, over continuation bytes, to a lead byte. Example: "A"
		// followed by 0xC3 ends at 0xC3, which needs 2 bytes but has only 1, so only "A" is
		// returned and 0xC3 waits for the next append.
		for (int i = length - 1; i >= start; i--) {
			int b = bytes[i] & 0xFF;
			if (b >= 0xC0) {
				int needed = b >= 0xF0 ? 4 : b >= 0xE0 ? 3 : 2;
				end = length - i < needed ? i : length;
				break;
			}
			if (b < 0x80) {
				break;
			}
		}
		readUpTo = end;
		return new String(bytes, 0, end, StandardCharsets.UTF_8);
	}
}
