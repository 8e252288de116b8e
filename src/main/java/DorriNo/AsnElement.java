/*
 * Wraps the generic ASN decoding so that the tag read from the input is adopted and the total
 * length is recorded. Both directions go through the overridable encode and decode methods.
 */
package DorriNo;

/**
 * An ASN object kept as the tag it read and its raw contents, so it decodes and re-encodes byte
 * for byte. encode and decode are the names its subclasses override; encodeTo and decodeAt lead to
 * them.
 */
class AsnElement extends AsnObject {
  boolean decoded;
  /** Header plus content length, once the header is read. */
  int length;
  /** The offset decoding reached. */
  int position;

  AsnElement() {
    validateTag = false;
  }

  /**
   * encodeTo calls encode, and encode falls back to the base encoder. A subclass that overrides
   * encode therefore changes both entry points.
   */
  public void encode(OutputBuffer out) throws ProcessingException {
    super.encodeTo(out);
  }

  @Override
  public void encodeTo(OutputBuffer out) throws ProcessingException {
    encode(out);
  }

  /**
   * The tag is adopted and the length set only once the header's length is known. decoded copies
   * complete, so it stays false while the input is partial.
   */
  public int decode(byte[] input, int offset) {
    position = super.decodeAt(input, offset);
    if (lengthKnown) {
      adoptTag();
      length = headerLength + contentLength;
    }
    decoded = complete;
    return position;
  }

  @Override
  public int decodeAt(byte[] input, int offset) throws ProcessingException {
    return decode(input, offset);
  }

  /** The tag byte at offset, without consuming it. */
  int peekTag(byte[] input, int offset) {
    return readByte(input, offset);
  }
}
