/*
 * Lists the two EdDSA curves, each with a fixed display name and a dotted OID string.
 */
package DorriNo;

/**
 * The Edwards curves of EdDSA, with their names and OIDs (RFC 8410).
 */
enum EdCurve {
  ED25519("Ed25519", "1.3.101.112"),
  ED448("Ed448", "1.3.101.113");

  private final String name;
  private final String oid;

  EdCurve(String name, String oid) {
    this.name = name;
    this.oid = oid;
  }

  public String getName() {
    return name;
  }

  public String getOid() {
    return oid;
  }
}
