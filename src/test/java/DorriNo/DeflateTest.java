/*
 * Checks DeflaterOutput and StreamTransfer by inflating their output with java.util.zip.Inflater
 * and comparing the result with the repeated text DATA. deflaterOutput wraps a
 * ByteArrayOutputStream in a ByteSink, so every compressed byte lands in one buffer that the tests
 * read after flush or finish. The compression ratio is asserted only loosely, as under a quarter
 * of the input.
 */
package DorriNo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.Inflater;
import org.junit.jupiter.api.Test;

class DeflateTest {
    private static final byte[] DATA = "abcdefghij0123456789 deflate me, deflate me again. ".repeat(200)
            .getBytes(StandardCharsets.US_ASCII);

    /**
     * Inflates at most expected bytes and stops early when inflate returns 0, meaning it needs
     * more input or has finished. Callers pass DATA.length + 1, so a surplus byte would fail the
     * length comparison.
     */
    private static byte[] inflate(byte[] in, int expected) throws Exception {
        Inflater inflater = new Inflater();
        inflater.setInput(in);
        byte[] out = new byte[expected];
        int n = 0;
        while (n < expected) {
            int k = inflater.inflate(out, n, expected - n);
            if (k == 0) break;
            n += k;
        }
        return Arrays.copyOf(out, n);
    }

    private static DeflaterOutput deflaterOutput(ByteArrayOutputStream bytes) {
        // writeFinal writes like write, and flush and setConsumer do nothing, so the buffer holds
        // exactly what DeflaterOutput emitted.
        return new DeflaterOutput(new ByteSink() {
            public void reset() { bytes.reset(); }
            public void write(byte[] data, int offset, int length) { bytes.write(data, offset, length); }
            public void writeFinal(byte[] data, int offset, int length) { write(data, offset, length); }
            public void setConsumer(ByteArrayConsumer out) { }
            public void flush() { }
            public void writeByte(byte b) { bytes.write(b); }
        });
    }

    @Test
    void deflaterOutputFlushesThenFinishes() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DeflaterOutput out = deflaterOutput(bytes);
        out.deflateChunks(DATA, 0, 3000);
        out.flush();
        // after a sync flush, everything given so far can be inflated
        assertArrayEquals(Arrays.copyOf(DATA, 3000), inflate(bytes.toByteArray(), 3000));
        out.deflateChunks(DATA, 3000, DATA.length - 3000);
        out.finish();
        assertTrue(bytes.size() < DATA.length / 4);
        assertArrayEquals(DATA, inflate(bytes.toByteArray(), DATA.length + 1));
    }

    @Test
    void int24IsThreeBytesLowFirst() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Written low byte first: 0x123456 becomes 0x56, 0x34, 0x12.
        deflaterOutput(bytes).writeInt24(0x123456);
        assertArrayEquals(new byte[] {0x56, 0x34, 0x12}, bytes.toByteArray());
    }

    @Test
    void deflaterOutputTakesALevelBeforeAndBetweenWrites() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DeflaterOutput out = deflaterOutput(bytes);
        // Level 0 stores the first 3000 bytes uncompressed, so the output must exceed 3000 bytes.
        // The stream must still inflate to DATA after the level changes between chunks.
        out.setLevel(0);
        out.deflateChunks(DATA, 0, 3000);
        out.setLevel(1);
        out.deflateChunks(DATA, 3000, 3000);
        out.setLevel(2);
        out.deflateChunks(DATA, 6000, DATA.length - 6000);
        out.finish();
        assertTrue(bytes.size() > 3000);
        assertArrayEquals(DATA, inflate(bytes.toByteArray(), DATA.length + 1));
    }

    @Test
    void streamTransferDeflatesAndInflatesBack() {
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        // true deflates and false inflates; each execute copies the whole input stream to the
        // output.
        StreamTransfer forward = new StreamTransfer(true);
        forward.setInput(0, new ByteArrayInputStream(DATA));
        forward.setOutput(0, packed);
        forward.execute();
        assertTrue(packed.size() < DATA.length / 4);

        ByteArrayOutputStream unpacked = new ByteArrayOutputStream();
        StreamTransfer backward = new StreamTransfer(false);
        backward.setInput(0, new ByteArrayInputStream(packed.toByteArray()));
        backward.setOutput(0, unpacked);
        backward.execute();
        assertArrayEquals(DATA, unpacked.toByteArray());
    }
}
