package DorriNo;

import java.lang.reflect.Field;
import java.util.Objects;
import sun.misc.Unsafe;

/**
 * The string helpers under the name some callers use, plus byte copies, the raw ones over the JDK's
 * sun.misc.Unsafe.
 */
final class TextUtil extends StringUtil {
    static final Unsafe UNSAFE = loadUnsafe();

    private static final long BYTE_BASE = Unsafe.ARRAY_BYTE_BASE_OFFSET;

    private static Unsafe loadUnsafe() {
        try {
            Field field = Unsafe.class.getDeclaredField("theUnsafe");
            field.setAccessible(true);
            return (Unsafe) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new ProcessingException(e);
        }
    }

    /** A copy of the bytes, or null for null. */
    static byte[] copyBytes(byte[] bytes) {
        return bytes == null ? null : bytes.clone();
    }

    /** Copies length bytes from native memory at address into the array at offsetTo. */
    static void copyMemory(long address, byte[] arrayTo, int offsetTo, int length) {
        Objects.checkFromIndexSize(offsetTo, length, arrayTo.length);
        UNSAFE.copyMemory(null, address, arrayTo, BYTE_BASE + offsetTo, length);
    }

    /**
     * Reads a long in the machine's byte order from up to 8 bytes at offsetFrom; when length is
     * below 8 the missing bytes count as zero.
     */
    static long readLong(byte[] arrayFrom, int offsetFrom, int length) {
        byte[] word = new byte[8];
        System.arraycopy(arrayFrom, offsetFrom, word, 0, Math.min(length, 8));
        return UNSAFE.getLong(word, BYTE_BASE);
    }
}
