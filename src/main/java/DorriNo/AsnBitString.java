/*
 * Represents a BIT STRING: an ASN object whose tag is always 3 and whose contents are raw bytes.
 */
package DorriNo;

/**
 * ASN object encoded with tag 3.
 */
class AsnBitString extends AsnObject {
  public AsnBitString() {
    tag=3;
  }

  /**
   * The byte array is kept as passed, not copied.
   */
  public AsnBitString(byte[] value) {
    tag=3;
    contents=value;
  }

  @Override
  public void encodeTo(OutputBuffer out) throws ProcessingException {
    // Contents are written as a bit string under tag 3.
    out.writeBitString(contents, tag);
  }
}
