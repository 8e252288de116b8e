/*
 * Builds the key-dependent tables of a 64-bit Feistel block cipher and runs its sixteen rounds on
 * one block. The starting words come from pi, computed once with BigInteger when the class loads.
 * initializeKey copies them into the caller's P-array and S-boxes, xors the key into the P-array,
 * then repeatedly encrypts a running block to overwrite every table in order. Callers pass an
 * 18-word p and four 256-word S-boxes, and must call initializeKey before transformBlock.
 */
package DorriNo;

import java.math.BigInteger;

/**
 * Key schedule and block function of the 64-bit block cipher with an 18-word P-array and four
 * 256-word S-boxes. The initial tables are the fractional hexadecimal digits of pi, computed here
 * (Machin's formula) in table order: P-array, then the four S-boxes.
 */
final class CipherTables {
    /**
     * Holds 1042 words: 18 for the P-array plus 4 * 256 for the S-boxes, laid out in the order
     * initializeKey copies them.
     */
    private static final int[] PI_WORDS = piWords(18 + 4 * 256);

    private CipherTables() {
    }

    static void initializeKey(byte[] key, int[] p, int[] s1, int[] s2, int[] s3, int[] s4) {
        int[][] tables = {p, s1, s2, s3, s4};
        int start = 0;
        for (int[] table : tables) {
            System.arraycopy(PI_WORDS, start, table, 0, table.length);
            start += table.length;
        }
        // The key is cycled over the 72 bytes the P-array needs; a 5-byte key supplies bytes 0..4
        // repeatedly. An empty key makes k % key.length throw ArithmeticException.
        for (int i = 0, k = 0; i < 18; i++) {
            int word = 0;
            for (int j = 0; j < 4; j++, k++) {
                word = (word << 8) | (key[k % key.length] & 0xff);
            }
            p[i] ^= word;
        }
        // The block starts all zero and is never reset. Each encryption starts from the previous
        // output and already uses the words just written, so every table depends on the key and on
        // all earlier words.
        byte[] block = new byte[8];
        for (int[] table : tables) {
            for (int i = 0; i < table.length; i += 2) {
                transformBlock(block, p, s1, s2, s3, s4, false);
                table[i] = readInt(block, 0);
                table[i + 1] = readInt(block, 4);
            }
        }
    }

    /** En- or decrypts one 8-byte block in place. */
    static void transformBlock(byte[] block, int[] p, int[] s1, int[] s2, int[] s3, int[] s4, boolean decrypt) {
        int left = readInt(block, 0);
        int right = readInt(block, 4);
        for (int i = 0; i < 16; i++) {
            // Decryption walks the P-array from 17 down, so the same rounds undo encryption.
            left ^= p[decrypt ? 17 - i : i];
            // The round function splits left into four bytes, high byte first, and looks each up
            // in one S-box. The lookups are combined as add, xor, add, with int arithmetic
            // wrapping modulo 2^32.
            right ^= ((s1[left >>> 24] + s2[(left >>> 16) & 0xff]) ^ s3[(left >>> 8) & 0xff]) + s4[left & 0xff];
            int t = left;
            left = right;
            right = t;
        }
        // Undoes the last round's swap and whitens with the two P-words the rounds skipped: 17 and
        // 16 when encrypting, 0 and 1 when decrypting.
        int t = left;
        left = right ^ p[decrypt ? 0 : 17];
        right = t ^ p[decrypt ? 1 : 16];
        writeInt(block, 0, left);
        writeInt(block, 4, right);
    }

    private static int readInt(byte[] b, int off) {
        return (b[off] & 0xff) << 24 | (b[off + 1] & 0xff) << 16 | (b[off + 2] & 0xff) << 8 | (b[off + 3] & 0xff);
    }

    private static void writeInt(byte[] b, int off, int value) {
        for (int i = 0; i < 4; i++) {
            b[off + i] = (byte) (value >>> (24 - 8 * i));
        }
    }

    /** The first count 32-bit words of the fractional part of pi. */
    private static int[] piWords(int count) {
        // The 32 extra guard bits absorb the truncation error of the integer series; the shift on
        // the fraction drops them again.
        int bits = 32 * count + 32;
        BigInteger one = BigInteger.ONE.shiftLeft(bits);
        // Machin's formula: pi = 16 arctan(1/5) - 4 arctan(1/239), where the shifts by 4 and 2
        // multiply by 16 and 4.
        BigInteger pi = arctan(5, one).shiftLeft(4).subtract(arctan(239, one).shiftLeft(2));
        // Subtracting the scaled 3 leaves only the fraction, and the shift leaves exactly 32 *
        // count fractional bits.
        BigInteger fraction = pi.subtract(one.multiply(BigInteger.valueOf(3))).shiftRight(32);
        int[] words = new int[count];
        for (int i = 0; i < count; i++) {
            // Word 0 takes the top 32 bits and the last word takes the lowest; intValue keeps the
            // low 32 bits of each shifted value.
            words[i] = fraction.shiftRight(32 * (count - 1 - i)).intValue();
        }
        return words;
    }

    /** arctan(1/x) scaled by one. */
    private static BigInteger arctan(int x, BigInteger one) {
        BigInteger square = BigInteger.valueOf((long) x * x);
        // power holds one / x^k for the current odd k, starting at k = 1; the loop ends once
        // integer division truncates it to zero.
        BigInteger power = one.divide(BigInteger.valueOf(x));
        BigInteger sum = BigInteger.ZERO;
        for (int k = 1; power.signum() != 0; k += 2) {
            BigInteger term = power.divide(BigInteger.valueOf(k));
            // The signs alternate because bit 1 of k is clear for k = 1, 5, 9 (add) and set for k
            // = 3, 7, 11 (subtract).
            sum = (k & 2) == 0 ? sum.add(term) : sum.subtract(term);
            power = power.divide(square);
        }
        return sum;
    }
}
