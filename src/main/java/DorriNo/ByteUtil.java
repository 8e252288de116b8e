package DorriNo;

/**
 * Static byte helpers.
 */
final class ByteUtil {
    static final byte[] EMPTY = new byte[0];

    private ByteUtil() {
    }
}
