/*
 * Reads an array front to back through one cursor that every read advances; reading past the end
 * throws from the array access or the copy.
 */
package DorriNo;

/**
 * Reads unsigned bytes and byte runs from an array, front to back.
 */
class ByteReader {
    private final byte[] data;

    private int position = 0;

    ByteReader(byte[] data) {
        this.data = data;
    }

    int readByte() {
        // The mask maps a signed byte into 0..255; for example, byte -1 reads as 255.
        return data[position++] & 0xff;
    }

    byte[] readBytes(int count) {
        byte[] result = new byte[count];
        System.arraycopy(data, position, result, 0, count);
        position += count;
        return result;
    }
}
