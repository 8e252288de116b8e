/*
 * Converts a curve name into the DER bytes of its OID, packed into a String.
 */
package DorriNo;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Algorithm identifiers as DER OBJECT IDENTIFIER bytes held in a string, one character a byte.
 */
final class AlgorithmIds {
  private AlgorithmIds() {
  }

  /** The OID of a curve name such as "Ed25519". */
  static String encode(String name) {
    // The name is upper-cased with Locale.ROOT before the enum lookup. A name with no matching
    // constant throws IllegalArgumentException from valueOf.
    String oid = EdCurve.valueOf(name.toUpperCase(Locale.ROOT)).getOid();
    // ISO-8859-1 maps each byte from 0 to 255 to exactly one character, so the bytes can be read
    // back unchanged.
    return new String(OidUtil.encode(oid), StandardCharsets.ISO_8859_1);
  }
}
