/*
 * Stateless helpers for the asymmetric code. They draw random bytes and primes in a residue class,
 * turn BigIntegers into unsigned big-endian bytes, wrap r and s as a DER SEQUENCE through
 * OutputBuffer, and test or reject a key size against KeySizeRange entries.
 */
package DorriNo;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.Random;

/**
 * Static helpers of the asymmetric engines: random bytes and primes, unsigned big-endian bytes,
 * the DER form of a two-integer signature and the key size checks.
 */
final class CryptoUtil {
    private CryptoUtil() {
    }

    static byte[] randomBytes(int count) {
        return RandomSource.generate(count);
    }

    /** A random prime p in [min, max] with p mod m = r, or null when none turned up. */
    static BigInteger randomPrime(BigInteger min, BigInteger max, BigInteger r, BigInteger m, Random rnd) {
        // Finds the smallest k with k*m + r >= min, which is the ceiling of (min - r) / m; for
        // min=100, r=1, m=6 this gives 104/6 = 17, and 17*6+1 = 103.
        BigInteger low = min.subtract(r).add(m).subtract(BigInteger.ONE).divide(m);
        // Counts the k values whose k*m + r still fits under max; with max=120, (119)/6 = 19, so
        // 19-17+1 = 3 candidates (103, 109, 115).
        BigInteger span = max.subtract(r).divide(m).subtract(low).add(BigInteger.ONE);
        // No value in the range has the required remainder, so there is nothing to test.
        if (span.signum() <= 0) {
            return null;
        }
        // The number of attempts grows with the size of max, for example 20480 tries for a
        // 1024-bit bound, before the method gives up and returns null.
        for (int i = 20 * max.bitLength(); i > 0; i--) {
            BigInteger k;
            // Rejection sampling: it draws bits of the span's length until the number falls below
            // span, so each candidate k is equally likely.
            do {
                k = new BigInteger(span.bitLength(), rnd);
            } while (k.compareTo(span) >= 0);
            BigInteger p = low.add(k).multiply(m).add(r);
            // A certainty of 64 means a composite number passes with a probability of at most
            // 2^-64.
            if (p.isProbablePrime(64)) {
                return p;
            }
        }
        return null;
    }

    /** The unsigned big-endian magnitude of value. */
    static byte[] toBytes(BigInteger value) {
        // toByteArray adds a leading zero byte when the top bit is set; for example, 255 gives
        // [0x00, 0xFF], which becomes [0xFF], while zero stays the single byte [0x00].
        byte[] bytes = value.toByteArray();
        return bytes.length > 1 && bytes[0] == 0 ? Arrays.copyOfRange(bytes, 1, bytes.length) : bytes;
    }

    /** DER SEQUENCE of two INTEGERs from the unsigned magnitudes r and s. */
    static byte[] encodeAsn1(byte[] r, byte[] s) {
        OutputBuffer out = new OutputBuffer();
        out.beginSequence();
        // Reading r as positive and calling toByteArray again puts back the zero byte when the
        // high bit is set, so each DER INTEGER (tag 0x02) stays non-negative.
        out.writePrimitive(new BigInteger(1, r).toByteArray(), 0x02);
        out.writePrimitive(new BigInteger(1, s).toByteArray(), 0x02);
        out.endSequence();
        return out.toByteArray();
    }

    /**
     * True when some range holds size; a skip of 0 allows only min, so with min 512, max 1024 and
     * skip 64, 576 passes and 600 fails.
     */
    static boolean isKeySizeSupported(KeySizeRange[] ranges, int size) {
        for (KeySizeRange range : ranges) {
            if (size >= range.min && size <= range.max
                    && (range.skip == 0 ? size == range.min : (size - range.min) % range.skip == 0)) {
                return true;
            }
        }
        return false;
    }

    /** Throws the error for a key size outside the ranges, naming the legal sizes. */
    static void checkKeySizes(KeySizeRange[] ranges) throws CryptoException {
        StringBuilder legal = new StringBuilder();
        for (KeySizeRange range : ranges) {
            legal.append(legal.length() == 0 ? "" : ", ").append(range.min).append('-').append(range.max)
                    .append(" step ").append(range.skip);
        }
        throw new CryptoException("Specified key is not a valid size for this algorithm; legal sizes: " + legal + ".");
    }
}
