/*
 * Writes a PKCS#8 private key as DER through OutputBuffer. Set algorithm, which holds the encoded
 * OID bytes, and privateKey before calling encode; publicKey is optional and decides the version.
 */
package DorriNo;

/**
 * PKCS#8 private key info of an EdDSA key (RFC 5958, RFC 8410): version, algorithm, the private key
 * as an OCTET STRING inside an OCTET STRING, and the public key as [1] when known (version 1).
 */
class EdDsaKeyStructure {
  /** The encoded OBJECT IDENTIFIER of the curve. */
  byte[] algorithm;
  byte[] privateKey;
  byte[] publicKey;

  byte[] encode() {
    OutputBuffer out = new OutputBuffer();
    out.beginSequence();
    // The version is 0 when there is no public key and 1 when there is one, as the key-info format
    // requires.
    out.writeInteger(publicKey == null ? 0 : 1, 2);
    out.beginSequence();
    // The OID bytes are copied as they stand into the AlgorithmIdentifier sequence, and no
    // parameters follow them.
    out.write(algorithm);
    out.endSequence();
    OutputBuffer key = new OutputBuffer();
    // The key is first wrapped in its own OCTET STRING (tag 4), and that encoding is then wrapped
    // again as the outer privateKey OCTET STRING.
    key.writePrimitive(privateKey, 4);
    out.writePrimitive(key.toByteArray(), 4);
    // 0x81 is the context-specific primitive tag [1] that carries the public key.
    if (publicKey != null) out.writeBytes(publicKey, 0x81);
    out.endSequence();
    return out.toByteArray();
  }
}
