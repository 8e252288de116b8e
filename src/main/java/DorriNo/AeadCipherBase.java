/*
 * Holds a key, tag, IV, associated data and tag size, and builds AEAD engines from them. Callers
 * set the parameters first with setKey, init, setAssociatedData, setMacBits and, for decryption,
 * setTag. The no-argument createEncryptor or createDecryptor then passes them to the subclass's
 * factory and re-initializes the engine it returns. Nothing here checks that a parameter was set,
 * so an unset one reaches the factory as null or zero.
 */
package DorriNo;

/**
 * Base of the AEAD ciphers: block, tag and nonce sizes, the key and tag, and the parameters (IV,
 * tag bits, associated data) from which CipherEngine has it build its encryptor or decryptor.
 */
abstract class AeadCipherBase extends CryptoAlgorithm implements MacEngine, AeadParameters {
    protected KeySizeRange[] blockSizeRanges;
    protected KeySizeRange[] tagSizeRanges;
    protected int blockSize;
    protected int tagSize;
    private int nonceLength;
    private byte[] key;
    private byte[] tag;
    private byte[] iv;
    private byte[] aad;

    public abstract AeadEngine createEncryptor(byte[] key, byte[] nonce, byte[] aad) throws CryptoException;

    public abstract AeadEngine createDecryptor(byte[] key, byte[] nonce, byte[] aad, byte[] tag)
            throws CryptoException;

    public abstract void generateKey() throws CryptoException;

    public abstract void generateTag() throws CryptoException;

    public void setKey(byte[] key) {
        this.key = key;
    }

    public void setTag(byte[] tag) {
        this.tag = tag;
    }

    /**
     * The value is stored for getNonceLength only. Nothing else in this class reads it.
     */
    public void setNonceLength(int bits) {
        this.nonceLength = bits;
    }

    public int getNonceLength() {
        return nonceLength;
    }

    @Override
    public void init(byte[] iv) {
        this.iv = iv;
    }

    @Override
    public void setMacBits(int bits) {
        // The tag size written here is the same tagSize field that the engine's initialize later
        // receives.
        this.tagSize = bits;
    }

    @Override
    public int getMacBits() {
        return tagSize;
    }

    @Override
    public void setAssociatedData(byte[] aad) {
        this.aad = aad;
    }

    /**
     * Reads the stored key, IV and associated data. After the subclass builds the engine, the
     * three-argument initialize gives it the IV, the associated data and the tag size again.
     */
    @Override
    public AeadEngine createEncryptor() throws CryptoException {
        AeadEngine engine = createEncryptor(key, iv, aad);
        engine.initialize(iv, aad, tagSize);
        return engine;
    }

    /**
     * A decryptor also needs the stored tag, so setTag must come before this call. The
     * four-argument initialize passes that tag to the engine.
     */
    @Override
    public AeadEngine createDecryptor() throws CryptoException {
        AeadEngine engine = createDecryptor(key, iv, aad, tag);
        engine.initialize(iv, aad, tag, tagSize);
        return engine;
    }
}
