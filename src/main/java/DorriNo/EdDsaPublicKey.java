/*
 * Wraps raw EdDSA public key bytes together with their curve as a PublicKey. getEncoded builds a
 * public-key-info structure from the algorithm identifier for the curve's name plus the raw bytes.
 */
package DorriNo;

import java.security.PublicKey;

class EdDsaPublicKey implements PublicKey {
  private byte[] keyBytes;
  private EdCurve curve;

  public EdDsaPublicKey(byte[] keyBytes, EdCurve curve) {
    this.curve=curve;
    this.keyBytes=keyBytes;
  }

  public int keySizeBits() {
    // Example: a 32-byte key reports 256 bits; a null key reports 0.
    return keyBytes==null ? 0 : keyBytes.length*8;
  }

  @Override
  public byte[] getEncoded() {
    PublicKeyInfo keyInfo=new PublicKeyInfo();
    keyInfo.algorithm=AlgorithmIds.encode(curve.getName());
    keyInfo.publicKey=keyBytes;
    return keyInfo.getEncoded();
  }

  public EdCurve getCurve() {
    return curve;
  }

  public byte[] getKeyBytes() {
    return keyBytes;
  }

  @Override
  public String getAlgorithm() {
    return "EdDSA";
  }

  @Override
  public String getFormat() {
    return "";
  }

  @Override
  public boolean equals(Object obj) {
    if(!(obj instanceof EdDsaPublicKey))
      return false;
    EdDsaPublicKey ed=(EdDsaPublicKey)obj;
    // Only the key bytes are compared, so keys with equal bytes on different curves count as
    // equal, consistent with hashCode.
    return ByteArrays.areEqual(getKeyBytes(), ed.getKeyBytes());
  }

  @Override
  public int hashCode() {
    return java.util.Arrays.hashCode(getKeyBytes());
  }
}
