/*
 * Returns count fresh random bytes from one shared SecureRandom; a count of 0 gives an empty
 * array.
 */
package DorriNo;

import java.security.SecureRandom;

/**
 * Random bytes from a SecureRandom.
 */
class RandomSource {
    private static final SecureRandom RANDOM = new SecureRandom();

    static byte[] generate(int count) {
        byte[] bytes = new byte[count];
        RANDOM.nextBytes(bytes);
        return bytes;
    }
}
