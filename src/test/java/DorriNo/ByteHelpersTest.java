/*
 * Checks small byte utilities one at a time, each test building its input by hand and comparing it
 * with fixed bytes or sizes.
 */
package DorriNo;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import org.junit.jupiter.api.Test;

/** Adler-32, ByteSegment, BufferPool, the typed lists, raw byte access. */
class ByteHelpersTest {

    @Test
    void adler32OfWikipedia() {
        Adler32Checksum sum = new Adler32Checksum();
        byte[] text = "xWikipediax".getBytes(StandardCharsets.US_ASCII);
        // Offset 1 and count 9 skip the x at each end, so only the nine inner bytes are summed;
        // toBytes gives the value high byte first.
        sum.update(text, 1, 9);
        assertEquals(0x11E60398L, sum.getValue());
        assertArrayEquals(new byte[] {0x11, (byte) 0xE6, 0x03, (byte) 0x98}, sum.toBytes());
    }

    @Test
    void byteSegmentSurvivesToBytes() {
        byte[] data = new byte[200];
        data[199] = 7;
        // The toBytes output is read back through ByteReader into a new segment with the same type
        // and all 200 bytes. A null payload encodes as the type followed by a single 0.
        ByteSegment copy = new ByteSegment(new ByteReader(new ByteSegment(5, data).toBytes()));
        assertEquals(5, copy.type);
        assertArrayEquals(data, copy.data);
        assertArrayEquals(new byte[] {9, 0}, new ByteSegment(9, null).toBytes());
    }

    @Test
    void bufferPoolPicksSizeClass() {
        BufferPool pool = new BufferPool(256, 4096, 65536);
        // Each request gets the smallest class that holds it: 300 gets 4096, 4097 gets 65536 and
        // 256 fits exactly. 100000 exceeds every class and gets 131072.
        assertEquals(4096, pool.acquire(300).capacity());
        assertEquals(131072, pool.acquire(100000).capacity());
        assertEquals(256, pool.acquire(256).capacity());
        assertEquals(65536, pool.acquire(4097).capacity());
    }

    @Test
    void typedListsCastTheirItems() {
        ChoiceList choices = new ChoiceList();
        IntRange range = new IntRange();
        choices.items.add(range);
        assertSame(range, choices.getChoice(0));
        ByteArrayList bytes = new ByteArrayList();
        bytes.items.add("text");
        // getBytes casts an untyped item, so a String stored there fails when read, not when
        // added.
        assertThrows(ClassCastException.class, () -> bytes.getBytes(0));
    }

    @Test
    void unsafeAccessCopiesNativeMemory() {
        long address = TextUtil.UNSAFE.allocateMemory(4);
        try {
            for (int i = 0; i < 4; i++) {
                TextUtil.UNSAFE.putByte(address + i, (byte) (10 + i));
            }
            byte[] target = new byte[6];
            ByteAccess access = new UnsafeByteAccess();
            // Copies four native bytes into target from index 1 and leaves both ends 0. readLong
            // then takes three bytes from index 0, zero-filled and in native order.
            access.copyMemory(address, target, 1, 4);
            assertArrayEquals(new byte[] {0, 10, 11, 12, 13, 0}, target);
            long expected = java.nio.ByteBuffer.wrap(new byte[] {0, 10, 11, 0, 0, 0, 0, 0})
                    .order(java.nio.ByteOrder.nativeOrder()).getLong();
            assertEquals(expected, access.readLong(target, 0, 3));
        } finally {
            TextUtil.UNSAFE.freeMemory(address);
        }
    }
}
