package DorriNo;

/** The byte helpers under the name some callers use. */
final class ByteUtil extends ByteArrays {
}
