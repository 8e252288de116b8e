/*
 * Keeps a byte array and a bit position, and hands out unsigned bit groups from the front, most
 * significant bit first.
 */
package DorriNo;

/**
 * Bits waiting to be read, most significant bit of each byte first. A refiller puts new bytes in
 * with fill once the buffer is empty.
 */
class BitBuffer {
    private byte[] data = new byte[0];

    private int position = 0;

    /** Replaces the unread bits with the bits of the given bytes. */
    void fill(byte[] bytes) {
        data = bytes;
        position = 0;
    }

    boolean isEmpty() {
        return position >= data.length * 8;
    }

    /** Reads count bits (at most 31) as an unsigned number, or returns -1 if fewer remain. */
    int readBits(int count) {
        if (position + count > data.length * 8) {
            return -1;
        }
        int value = 0;
        for (int i = 0; i < count; i++, position++) {
            value = (value << 1) | ((data[position >> 3] >> (7 - (position & 7))) & 1);
        }
        return value;
    }
}
