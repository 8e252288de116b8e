package DorriNo;

/** The string helpers under the name some callers use. */
final class ByteArrays extends StringUtil {
}
