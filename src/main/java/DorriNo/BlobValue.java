/*
 * Holds the bytes of a binary large object, and lets them be read or replaced as one array.
 */
package DorriNo;

/**
 * The content of a binary large object, held in memory.
 */
class BlobValue {
    private byte[] bytes;

    BlobValue(byte[] bytes) {
        this.bytes = bytes;
    }

    byte[] getBytes() {
        return bytes;
    }

    void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }
}
