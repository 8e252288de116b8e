/*
 * An AsnObject whose value is a list of 64-bit words plus a kind byte. encodeText and encodeLong
 * build the words, and encodeTag turns a tag number into identifier octets packed into an int.
 * encodeTo writes the kind and the words as one primitive, with the class flags merged into the
 * first identifier octet.
 */
package DorriNo;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * A field under a class-flagged tag whose value is held as long words with a kind (0 text, 1
 * number). Its contents are the kind byte, then each word as 8 bytes, most significant first.
 */
class EncodedField extends AsnObject {
  int flags;
  long[] value = new long[0];
  int kind;

  public void setFlags(int flags) {
    this.flags = flags;
  }

  public void setValue(long[] value, int kind) {
    this.value = value;
    this.kind = kind;
  }

  /** A tag number as identifier octets: itself below 31, else 31 then the number base 128. */
  static int encodeTag(long number) {
    // Numbers below 31 fit in the low five bits of a single identifier octet.
    if (number < 31) return (int) number;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    bytes.write(31);
    OidUtil.writeBase128(bytes, number);
    int tag = 0;
    // The octets are packed big-endian, with the 31 octet highest, so any tag needing more than
    // four octets overflows the int.
    for (byte b : bytes.toByteArray()) tag = tag << 8 | (b & 0xff);
    return tag;
  }

  /** The text's code points, one word each. */
  static long[] encodeText(String text) {
    // One word per Unicode code point, so a surrogate pair counts as a single word.
    return text.codePoints().asLongStream().toArray();
  }

  static long[] encodeLong(long value) {
    return new long[] {value};
  }

  @Override
  public void encodeTo(OutputBuffer out) throws ProcessingException {
    // 1 + 8n bytes: the kind byte, then each word written big-endian by putLong.
    ByteBuffer contents = ByteBuffer.allocate(1 + 8 * value.length).put((byte) kind);
    for (long word : value) contents.putLong(word);
    // The class flags go into the first identifier octet.
    out.writePrimitive(contents.array(), tag | flags << (31 - Integer.numberOfLeadingZeros(tag)) / 8 * 8);
  }
}
