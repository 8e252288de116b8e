/*
 * All state lives in the GcmState passed to each call, so calls for one stream must run in order:
 * init once, update any number of times, then doFinal once. Counter-mode encryption and GHASH
 * advance together byte by byte. The ciphertext side of each byte is buffered into 16-byte blocks
 * for hashing.
 */
package DorriNo;

import java.nio.ByteBuffer;

/**
 * GCM as NIST SP 800-38D defines it, over AES, on the state of one AesGcmCipher stream. The last
 * argument of init is the tag size in bits; update en- or decrypts any number of bytes; doFinal
 * processes the last bytes in place and writes the tag (state.tagLength bytes).
 */
final class GcmCore {
    private GcmCore() {
    }

    static void init(AesGcmCipher.GcmState s, boolean encrypt, byte[] key, byte[] nonce, byte[] aad, int bits) {
        s.cipher = new BlockCipher(key, encrypt);
        s.tagLength = bits / 8;
        // The hash key H is the block cipher applied to sixteen zero bytes.
        s.hashKey = s.cipher.encrypt(new byte[16]);
        // A 12-byte nonce becomes the first counter directly: the nonce, then the bytes 0, 0, 0,
        // 1. Any other length is hashed, followed by a block that holds the nonce's length in
        // bits.
        if (nonce.length == 12) {
            s.counter = new byte[16];
            System.arraycopy(nonce, 0, s.counter, 0, 12);
            s.counter[15] = 1;
        } else {
            s.counter = new byte[16];
            hash(s, s.counter, nonce, nonce.length);
            hash(s, s.counter, lengths(0, nonce.length), 16);
        }
        // The first counter is kept for masking the tag; the data uses the counters after it.
        s.initialCounter = s.counter.clone();
        s.aad = aad;
        s.aadLength = aad.length;
        s.accumulator = new byte[16];
        hash(s, s.accumulator, s.aad, s.aad.length);
        s.dataLength = 0;
        s.bufferedBytes = 0;
        // Starting at 16 forces a counter step before the first byte, so with a 12-byte nonce the
        // first data block uses counter value 2.
        s.keystreamIndex = 16;
    }

    static void update(AesGcmCipher.GcmState s, byte[] input, int inOff, int len, byte[] output, int outOff) {
        for (int i = 0; i < len; i++) {
            if (s.keystreamIndex == 16) {
                // Increments only the last four bytes as a big-endian number, carrying leftward
                // and stopping at byte 12. So ...00 00 00 ff becomes ...00 00 01 00, and ff ff ff
                // ff wraps to zero without touching the nonce bytes.
                for (int j = 15; j >= 12 && ++s.counter[j] == 0; j--) {
                }
                s.keystream = s.cipher.encrypt(s.counter);
                s.keystreamIndex = 0;
            }
            byte in = input[inOff + i];
            byte out = (byte) (in ^ s.keystream[s.keystreamIndex++]);
            output[outOff + i] = out;
            // GHASH always covers the ciphertext: the output when encrypting, the input when
            // decrypting.
            s.macBuffer[s.bufferedBytes++] = s.cipher.forEncryption ? out : in;
            if (s.bufferedBytes == 16) {
                hash(s, s.accumulator, s.macBuffer, 16);
                s.bufferedBytes = 0;
            }
        }
        s.dataLength += len;
    }

    static void doFinal(AesGcmCipher.GcmState s, byte[] data, byte[] tag) {
        update(s, data, 0, data.length, data, 0);
        // Hashes the partial last block, zero-padded; with no bytes buffered, the loop in hash
        // does nothing.
        hash(s, s.accumulator, s.macBuffer, s.bufferedBytes);
        // For 20 bytes of AAD and 33 bytes of data, this block holds 160 and 264 as big-endian
        // 64-bit counts.
        hash(s, s.accumulator, lengths(s.aadLength, s.dataLength), 16);
        byte[] mask = s.cipher.encrypt(s.initialCounter);
        // The tag array's length decides how many tag bytes are written.
        for (int i = 0; i < tag.length; i++) {
            tag[i] = (byte) (mask[i] ^ s.accumulator[i]);
        }
    }

    private static byte[] lengths(long aadBytes, long dataBytes) {
        return ByteBuffer.allocate(16).putLong(aadBytes * 8).putLong(dataBytes * 8).array();
    }

    /** GHASH: folds len bytes of data, zero-padded to whole blocks, into x. */
    private static void hash(AesGcmCipher.GcmState s, byte[] x, byte[] data, int len) {
        for (int p = 0; p < len; p += 16) {
            for (int i = 0; i < 16 && p + i < len; i++) {
                // Bytes past len are simply not XORed, which gives the zero padding: a len of 20
                // folds one full block and then four bytes.
                x[i] ^= data[p + i];
            }
            multiply(x, s.hashKey);
        }
    }

    /** x = x * h in GF(2^128) with the GCM bit order. */
    private static void multiply(byte[] x, byte[] h) {
        byte[] z = new byte[16];
        byte[] v = h.clone();
        for (int i = 0; i < 128; i++) {
            // Bits are read most significant first, so an x with only x[0] = 0x80 set acts as the
            // identity and leaves h as the result.
            if ((x[i >> 3] & (0x80 >> (i & 7))) != 0) {
                for (int j = 0; j < 16; j++) {
                    z[j] ^= v[j];
                }
            }
            boolean lsb = (v[15] & 1) != 0;
            for (int j = 15; j > 0; j--) {
                v[j] = (byte) (((v[j] & 0xff) >>> 1) | (v[j - 1] << 7));
            }
            v[0] = (byte) ((v[0] & 0xff) >>> 1);
            if (lsb) {
                // When a one is shifted out at the right, the product is reduced by XORing 0xe1
                // into the first byte.
                v[0] ^= (byte) 0xe1;
            }
        }
        System.arraycopy(z, 0, x, 0, 16);
    }
}
