/*
 * Builds DER bytes: primitives get tag and length at once, while beginSequence and endSequence
 * nest buffers on a stack so a SEQUENCE's length is known once its contents are done; wrap does
 * the same for everything written so far.
 */
package DorriNo;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Collects DER (ITU-T X.690) output: tag, definite length in short or long form, then contents.
 */
class OutputBuffer {
  /**
   * The buffer that writes currently go to; beginSequence swaps in a fresh one and endSequence
   * restores the outer one.
   */
  private ByteArrayOutputStream out = new ByteArrayOutputStream();
  private final Deque<ByteArrayOutputStream> open = new ArrayDeque<>();

  /** Writes tag (its identifier octets, most significant first), the length of contents, then contents. */
  public void writePrimitive(byte[] contents, int tag) {
    // Tag bytes start at the highest non-zero byte, so 0x30 writes one byte and 0x5F20 writes 0x5F
    // then 0x20; tag 0 still writes a single zero.
    for (int shift = (31 - Integer.numberOfLeadingZeros(tag)) / 8 * 8; shift >= 0; shift -= 8) {
      out.write(tag >>> shift);
    }
    int len = contents.length;
    if (len < 128) {
      out.write(len);
    } else {
      // Long form: count is the number of bytes len needs, so 200 gives 0x81 0xC8 and 300 gives
      // 0x82 0x01 0x2C.
      int count = (39 - Integer.numberOfLeadingZeros(len)) / 8;
      out.write(0x80 | count);
      for (int shift = (count - 1) * 8; shift >= 0; shift -= 8) {
        out.write(len >>> shift);
      }
    }
    write(contents);
  }

  /** Writes the contents of a BIT STRING, its unused-bit count first, under tag. */
  public void writeBitString(byte[] contents, int tag) {
    writePrimitive(contents, tag);
  }

  /** Writes whole bytes as a BIT STRING under tag: a zero unused-bit count, then the data. */
  public void writeBytes(byte[] data, int tag) {
    byte[] contents = new byte[data.length + 1];
    // Index 0 stays zero and serves as the unused-bit count.
    System.arraycopy(data, 0, contents, 1, data.length);
    writePrimitive(contents, tag);
  }

  /** Writes value in the fewest two's complement bytes under tag. */
  public void writeInteger(int value, int tag) {
    // For example, 127 is one byte, 0x7F, while 128 needs 0x00 0x80 to stay positive.
    writePrimitive(BigInteger.valueOf(value).toByteArray(), tag);
  }

  /** Writes the characters of text as bytes, one byte each. */
  public void writeString(String text) {
    // Characters above 0xFF become '?' under ISO-8859-1.
    write(text.getBytes(StandardCharsets.ISO_8859_1));
  }

  /** Puts tag and length in front of everything written so far. */
  public void wrap(int tag) {
    // The buffer is reset before rewriting so the contents appear once, after the new header.
    byte[] contents = toByteArray();
    out.reset();
    writePrimitive(contents, tag);
  }

  /** Opens a SEQUENCE; what is written up to the matching endSequence becomes its contents. */
  public void beginSequence() {
    open.push(out);
    out = new ByteArrayOutputStream();
  }

  public void endSequence() {
    byte[] contents = toByteArray();
    // An endSequence without a matching beginSequence makes pop throw NoSuchElementException.
    out = open.pop();
    writePrimitive(contents, 0x30);
  }

  public void write(byte[] data) {
    out.write(data, 0, data.length);
  }

  public void append(EncodedBlock block) {
    write(block.contents);
  }

  public EncodedBlock toBlock() {
    return new EncodedBlock(toByteArray());
  }

  public byte[] toByteArray() {
    return out.toByteArray();
  }
}
