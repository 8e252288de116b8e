/*
 * Lets a MessageDigest be fed through the CryptoTransform calls. Each block updates the digest,
 * the final block ends it and stores the result in hash, and CryptoHelper.getHash reads that
 * result back.
 */
package DorriNo;

import java.security.MessageDigest;
import java.util.Arrays;

/**
 * A message digest in the transform shape: transformBlock hashes its input, transformFinalBlock
 * hashes the last input and ends the hash.
 */
class DigestAlgorithm implements CryptoTransform {
    private final MessageDigest digest;
    /**
     * Null until transformFinalBlock runs; each later final block replaces it.
     */
    byte[] hash;

    DigestAlgorithm(MessageDigest digest) {
        this.digest = digest;
    }

    @Override
    public int transformBlock(byte[] input, int inOff, int count, byte[] output, int outOff) {
        digest.update(input, inOff, count);
        // Only updates the digest and writes nothing to output, yet reports count bytes as
        // processed.
        return count;
    }

    @Override
    public byte[] transformFinalBlock(byte[] input, int inOff, int count) {
        digest.update(input, inOff, count);
        // digest() also resets the MessageDigest, so this object can hash the next message from a
        // clean state.
        hash = digest.digest();
        // Returns a copy of the last input, not the hash; callers read the hash from the field.
        return Arrays.copyOfRange(input, inOff, inOff + count);
    }
}
