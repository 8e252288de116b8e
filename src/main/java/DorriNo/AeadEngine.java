/*
 * Describes an AEAD engine that streams like any BlockEngine and also exposes the tag. It has the
 * two initialize hooks that AeadCipherBase calls.
 */
package DorriNo;

/**
 * An AEAD encryptor or decryptor. An encryptor re-initializes through the three-argument
 * initialize, a decryptor through the four-argument one.
 */
interface AeadEngine extends BlockEngine {
    byte[] getTag();

    void setTag(byte[] tag);

    /** Takes the received tag; doFinal compares it with the computed one. */
    default void verifyTag(byte[] tag) {
        setTag(tag);
    }

    /**
     * This default does nothing, so an engine that doesn't override it ignores the
     * re-initialization from AeadCipherBase.
     */
    default void initialize(byte[] nonce, byte[] aad, int tagSize) throws CryptoException {
    }

    default void initialize(byte[] nonce, byte[] aad, byte[] tag, int tagSize) throws CryptoException {
    }
}
