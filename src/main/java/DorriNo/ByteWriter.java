/*
 * Buffers bytes in memory, with single-byte and whole-array writes that declare no IOException.
 */
package DorriNo;

import java.io.ByteArrayOutputStream;

/**
 * Collects bytes in memory.
 */
class ByteWriter extends ByteArrayOutputStream {
    void writeByte(int value) {
        write(value);
    }

    @Override
    public void write(byte[] bytes) {
        writeBytes(bytes);
    }
}
