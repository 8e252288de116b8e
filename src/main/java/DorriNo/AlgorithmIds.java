package DorriNo;

import java.nio.charset.StandardCharsets;

/**
 * Algorithm identifiers as DER OBJECT IDENTIFIER bytes held in a string, one character a byte.
 */
final class AlgorithmIds {
  private AlgorithmIds() {
  }

  /** The OID of a curve name such as "Ed25519"; any other name is taken as a dotted OID. */
  static String encode(String name) {
    String oid = name;
    for (EdCurve curve : EdCurve.values()) {
      if (curve.getName().equals(name)) oid = curve.getOid();
    }
    return new String(OidUtil.encode(oid), StandardCharsets.ISO_8859_1);
  }
}
