/*
 * Tests four stream types: a stream bounded to a slice of its source, a bit-buffer stream refilled
 * on demand, an output stream that changes a blob only on close, and an output stream that spreads
 * bytes over segments in layout order.
 */
package DorriNo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** BoundedInputStream, BitInputStream, ByteSinkOutputStream, SegmentedOutputStream. */
class StreamsTest {

    private static byte[] ascii(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    @Test
    void boundedStreamReadsSlice() throws IOException {
        // An array lets the anonymous subclass record the close call.
        boolean[] closed = {false};
        InputStream source = new ByteArrayInputStream(ascii("abcdefg")) {
            @Override
            public void close() {
                closed[0] = true;
            }
        };
        // Skips 2 bytes and reads 3, so "abcdefg" gives "cde"; with false the source is not
        // closed, as the assertion below shows.
        BoundedInputStream in = new BoundedInputStream(source, 2, 3, false);
        assertEquals("cde", new String(in.readAllBytes(), StandardCharsets.US_ASCII));
        assertEquals(-1, in.read());
        in.close();
        assertFalse(closed[0]);
        // Skipping 5 bytes over a 2-byte source fails on the first read with IOException.
        BoundedInputStream shortSkip = new BoundedInputStream(new ByteArrayInputStream(ascii("ab")), 5, -1, true);
        assertThrows(IOException.class, shortSkip::read);
        // skip moves at most one byte per call, so the bounded stream must keep skipping until it
        // reaches its offset of 2.
        InputStream oneAtATime = new ByteArrayInputStream(ascii("abcdefg")) {
            @Override
            public synchronized long skip(long n) {
                return super.skip(Math.min(n, 1));
            }
        };
        assertEquals("cde", new String(new BoundedInputStream(oneAtATime, 2, 3, true).readAllBytes(), StandardCharsets.US_ASCII));
    }

    @Test
    void bitStreamReadsBytesThroughRefiller() throws IOException {
        BitBuffer bits = new BitBuffer();
        List<byte[]> chunks = new ArrayList<>(List.of(ascii("ab"), ascii("c")));
        // The refiller runs when the buffer is empty and loads the next chunk; once the list is
        // empty it adds nothing and the stream ends.
        BitInputStream in = new BitInputStream(bits, () -> {
            if (!chunks.isEmpty()) {
                bits.fill(chunks.remove(0));
            }
        });
        assertEquals("abc", new String(in.readAllBytes(), StandardCharsets.US_ASCII));
        assertEquals(-1, in.read());
    }

    @Test
    void blobChangesOnlyOnClose() throws IOException {
        BlobValue blob = new BlobValue(ascii("xy"));
        // With true the written bytes are added after the blob's existing "xy"; with false the
        // blob is replaced, so closing unwritten leaves it empty.
        ByteSinkOutputStream out = new ByteSinkOutputStream(blob, true);
        out.write('z');
        assertEquals("xy", new String(blob.getBytes(), StandardCharsets.US_ASCII));
        out.close();
        assertEquals("xyz", new String(blob.getBytes(), StandardCharsets.US_ASCII));
        // Writing after close throws IOException.
        assertThrows(IOException.class, () -> out.write(1));
        new ByteSinkOutputStream(blob, false).close();
        assertEquals(0, blob.getBytes().length);
    }

    @Test
    void writeSpreadsOverSegmentsInLayoutOrder() throws IOException {
        SegmentLayout layout = new SegmentLayout();
        // Segments are filled in order 7, 4, 9 with sizes 3, 0 and 2, so only 5 bytes fit.
        layout.order.addAll(List.of(7, 4, 9));
        SegmentTable table = new SegmentTable();
        table.segments.put(7, new SegmentInfo(3, "k7"));
        table.segments.put(4, new SegmentInfo(0, "k4"));
        table.segments.put(9, new SegmentInfo(2, "k9"));
        List<String> events = new ArrayList<>();
        ByteArrayOutputStream streamed = new ByteArrayOutputStream();
        SegmentWriter writer = new SegmentWriter() {
            public OutputStream openSegment(int id, String key) {
                events.add("open " + id + " " + key);
                return streamed;
            }

            public void writeSegment(int id, byte[] buffer, int offset, int count) {
                events.add("write " + id + " " + new String(buffer, offset, count, StandardCharsets.US_ASCII));
            }

            public void closeSegment(int id, byte[] data) {
                events.add("close " + id + " " + new String(data, StandardCharsets.US_ASCII));
            }
        };
        SegmentedOutputStream out = new SegmentedOutputStream(layout, table, writer);
        // Of the 7 bytes, "abc" fills segment 7, segment 4 takes none, "de" fills segment 9 and
        // "XX" is not written, so the total is 5.
        out.write(ascii("abcdeXX"), 0, 7);
        // A segment of size 0 is still opened and closed, with no write between.
        assertEquals(List.of("open 7 k7", "write 7 abc", "close 7 abc", "open 4 k4", "close 4 ",
                "open 9 k9", "write 9 de", "close 9 de"), events);
        assertEquals("abcde", streamed.toString(StandardCharsets.US_ASCII));
        assertEquals(5, out.getTotalBytes());
        events.clear();
        // Single-byte writes give one write event per byte, while each close still carries the
        // whole segment's data.
        SegmentedOutputStream single = new SegmentedOutputStream(layout, table, writer);
        for (byte b : ascii("abcde")) {
            single.write(b);
        }
        assertEquals(List.of("open 7 k7", "write 7 a", "write 7 b", "write 7 c", "close 7 abc", "open 4 k4", "close 4 ",
                "open 9 k9", "write 9 d", "write 9 e", "close 9 de"), events);
    }
}
