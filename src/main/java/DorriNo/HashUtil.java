/*
 * Creates a fresh MessageDigest on every call, so calls share no state; an unknown algorithm name
 * throws NoSuchAlgorithmException.
 */
package DorriNo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests of bytes by the JDK's MessageDigest.
 */
final class HashUtil {
    private HashUtil() {
    }

    static byte[] digest(String algorithm, byte[] data) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance(algorithm).digest(data);
    }
}
