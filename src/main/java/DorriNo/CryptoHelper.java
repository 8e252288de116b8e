/*
 * Creates SymmetricCipher and DigestAlgorithm objects by name and reaches into their package-level
 * fields from outside those classes. A caller creates a cipher and then sets its mode, IV, key and
 * padding through the setters here before using it. For a digest, the caller pushes data through
 * the transform and calls getHash once the final block has run.
 */
package DorriNo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Builds the ciphers and digests of the coders over javax.crypto and sets their .NET-style codes.
 */
final class CryptoHelper {
    private CryptoHelper() {
    }

    /** A cipher by name; "AES", "AES128", "AES256" are AES (the key decides its size). */
    static SymmetricCipher createCipher(String name) throws CryptoException {
        // Only the prefix is checked, without regard to case, so every name that starts with "AES"
        // gives the same cipher object; the key set later decides the size.
        if (!name.toUpperCase(Locale.ROOT).startsWith("AES")) {
            throw new CryptoException("Unknown cipher: " + name);
        }
        return new SymmetricCipher("AES");
    }

    static void setMode(SymmetricCipher cipher, int mode) {
        cipher.mode = mode;
    }

    static void setIv(SymmetricCipher cipher, byte[] iv) {
        cipher.iv = iv;
    }

    static void setKey(SymmetricCipher cipher, byte[] key) {
        cipher.key = key;
    }

    static void setPadding(SymmetricCipher cipher, int padding) {
        cipher.padding = padding;
    }

    /** A digest by name, "sha256" or "SHA-256" alike. */
    static DigestAlgorithm createDigest(String name) throws CryptoException {
        try {
            // After upper-casing, a leading "SHA" or "SHA-" becomes "SHA-": "sha256" becomes
            // "SHA256" and then "SHA-256", while "SHA-256" stays as it is; names that do not start
            // with SHA pass through unchanged.
            return new DigestAlgorithm(MessageDigest.getInstance(
                    name.toUpperCase(Locale.ROOT).replaceFirst("^SHA-?", "SHA-")));
        } catch (NoSuchAlgorithmException e) {
            // The JCA error is rethrown as the checked exception of this package, keeping only its
            // message.
            throw new CryptoException(e.getMessage());
        }
    }

    /**
     * Stays null until transformFinalBlock has run on the digest.
     */
    static byte[] getHash(DigestAlgorithm digest) {
        return digest.hash;
    }
}
