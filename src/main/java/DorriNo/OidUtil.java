/*
 * Encodes dotted OID text as DER: the arcs are packed base-128, then OutputBuffer adds tag 6 and
 * the length.
 */
package DorriNo;

import java.io.ByteArrayOutputStream;

/**
 * DER encoding of OBJECT IDENTIFIERs given in dotted form.
 */
final class OidUtil {
  private OidUtil() {
  }

  /** The OBJECT IDENTIFIER (tag 6, length, arcs) for a dotted OID such as "1.3.101.112". */
  static byte[] encode(String oid) {
    String[] arcs = oid.split("\\.");
    ByteArrayOutputStream contents = new ByteArrayOutputStream();
    // The first two arcs share one value, first times 40 plus second, so 1.3 gives 43; fewer than
    // two arcs makes the array index fail.
    writeBase128(contents, Long.parseLong(arcs[0]) * 40 + Long.parseLong(arcs[1]));
    for (int i = 2; i < arcs.length; i++) {
      writeBase128(contents, Long.parseLong(arcs[i]));
    }
    OutputBuffer out = new OutputBuffer();
    out.writePrimitive(contents.toByteArray(), 6);
    return out.toByteArray();
  }

  /** Seven bits a byte, most significant first, bit 8 set on all but the last. */
  static void writeBase128(ByteArrayOutputStream out, long value) {
    // Starts at the top bit's position rounded down to a multiple of 7: 300 gives shift 7 and
    // writes 0x82 then 0x2C; 0 writes one zero byte.
    for (int shift = (63 - Long.numberOfLeadingZeros(value)) / 7 * 7; shift >= 0; shift -= 7) {
      out.write((int) (value >>> shift & 0x7f) | (shift > 0 ? 0x80 : 0));
    }
  }
}
