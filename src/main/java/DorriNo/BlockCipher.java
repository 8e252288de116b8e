/*
 * Wraps a single AES key as a raw block function for GCM. The cipher is set up once in the
 * constructor, and encrypt maps each block on its own.
 */
package DorriNo;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The AES block function (javax.crypto) of one GCM stream, with the stream's direction.
 */
final class BlockCipher {
    final boolean forEncryption;
    private final Cipher aes;

    BlockCipher(byte[] key, boolean forEncryption) {
        this.forEncryption = forEncryption;
        try {
            // ECB with no padding gives the bare block function. Init is always ENCRYPT_MODE,
            // because GCM uses only the forward AES function in both directions. A key that is not
            // 16, 24 or 32 bytes fails here and is wrapped.
            aes = Cipher.getInstance("AES/ECB/NoPadding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        } catch (GeneralSecurityException e) {
            throw new ProcessingException(e);
        }
    }

    /**
     * The block must be exactly 16 bytes, or doFinal throws and the error is wrapped in
     * ProcessingException.
     */
    byte[] encrypt(byte[] block) {
        try {
            return aes.doFinal(block);
        } catch (GeneralSecurityException e) {
            throw new ProcessingException(e);
        }
    }
}
