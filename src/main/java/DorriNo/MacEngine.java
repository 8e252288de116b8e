/*
 * Sets up a cipher engine: init takes the IV, and the two create methods return a BlockEngine for
 * encrypting or for decrypting; each may throw CryptoException.
 */
package DorriNo;

/**
 * An engine that takes its IV through init and builds its encryptor and decryptor.
 */
interface MacEngine {
    void init(byte[] iv) throws CryptoException;

    BlockEngine createEncryptor() throws CryptoException;

    BlockEngine createDecryptor() throws CryptoException;
}
