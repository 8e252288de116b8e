/*
 * Exposes the inherited string helpers under another class name, with one shared zero-length byte
 * array.
 */
package DorriNo;

/** The string and byte helpers under the name some callers use. */
class ByteArrays extends StringUtil {
    static final byte[] EMPTY = new byte[0];
}
