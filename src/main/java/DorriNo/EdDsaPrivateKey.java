/*
 * EdDSA private key that holds raw private and public key bytes with their curve and can be used
 * wherever a java.security.PrivateKey is expected. getEncoded packs the curve's encoded OID and
 * both byte arrays into a key structure.
 */
package DorriNo;

import java.security.PrivateKey;

class EdDsaPrivateKey implements PrivateKey {

    private byte[] privateBytes;

    private byte[] publicBytes;

    private String curveName;

    private EdCurve curve;

    public EdDsaPrivateKey(byte[] privateBytes, byte[] publicBytes, String curveName, EdCurve curve) {
        super();
        this.curve = curve;
        this.privateBytes = privateBytes;
        this.publicBytes = publicBytes;
        this.curveName = curveName;
    }

    public int getKeySizeBits() {
        // The size comes from the raw byte count, e.g. 32 bytes give 256 bits; a null array gives
        // 0.
        return privateBytes == null ? 0 : privateBytes.length * 8;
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
    public byte[] getEncoded() {
        EdDsaKeyStructure keyInfo = new EdDsaKeyStructure();
        keyInfo.algorithm = OidUtil.encode(curve.getOid());
        keyInfo.privateKey = privateBytes;
        keyInfo.publicKey = publicBytes;
        return keyInfo.encode();
    }

    /**
     * Returns the stored array itself, so a caller that changes it changes this key.
     */
    public byte[] getPrivateBytes() {
        return privateBytes;
    }

    public EdCurve getCurve() {
        return curve;
    }
}
