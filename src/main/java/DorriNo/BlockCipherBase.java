/*
 * Runs a subclass's in-place processBlock over successive blocks. When chainingEnabled is set, it
 * adds CBC chaining around each block, and when paddingEnabled is set, it adds PKCS#7 padding in
 * the final step. Both flags start false, so a subclass must set them. The chain value carries
 * from one call to the next, so input must come in stream order.
 */
package DorriNo;

import java.util.Arrays;

/**
 * The chained (CBC), padded (PKCS#7) transform of a block cipher whose processBlock() encrypts or
 * decrypts the protected block in place. The IV (salt) starts the chain; op mode 2 decrypts, any
 * other encrypts. When decrypting, the last block must come through transformFinalBlock. The
 * output block size, count and handle of the constructor are not used.
 */
abstract class BlockCipherBase implements CryptoTransform {
    protected byte[] block;
    protected boolean paddingEnabled;
    protected boolean chainingEnabled;
    protected final boolean decrypting;
    private final byte[] chain;

    /**
     * The IV is cloned, so the caller's array is never changed as the chain moves on.
     */
    BlockCipherBase(byte[] iv, int inputBlockSize, int outputBlockSize, int count, int opmode, int handle) {
        this.block = new byte[inputBlockSize];
        this.chain = iv.clone();
        this.decrypting = opmode == 2;
    }

    protected abstract void processBlock() throws Exception;

    @Override
    public int transformBlock(byte[] input, int inOff, int count, byte[] output, int outOff) throws Exception {
        int n = block.length;
        int done = 0;
        for (; done + n <= count; done += n) {
            System.arraycopy(input, inOff + done, block, 0, n);
            if (chainingEnabled && !decrypting) {
                xor(block, chain);
            }
            processBlock();
            if (chainingEnabled) {
                if (decrypting) {
                    xor(block, chain);
                    System.arraycopy(input, inOff + done, chain, 0, n);
                } else {
                    System.arraycopy(block, 0, chain, 0, n);
                }
            }
            System.arraycopy(block, 0, output, outOff + done, n);
        }
        return done;
    }

    @Override
    public byte[] transformFinalBlock(byte[] input, int inOff, int count) throws Exception {
        int n = block.length;
        byte[] data = Arrays.copyOfRange(input, inOff, inOff + count);
        if (paddingEnabled && !decrypting) {
            // A full block of padding is added when count is already a multiple of the block size.
            // For example, with n=16, count 20 gives pad 12 and count 32 gives pad 16.
            int pad = n - count % n;
            data = Arrays.copyOf(data, count + pad);
            Arrays.fill(data, count, data.length, (byte) pad);
        }
        // Decryption input, or any input without padding, must already be whole blocks.
        if (data.length % n != 0) {
            throw new CryptoException("Input is not a whole number of blocks.");
        }
        transformBlock(data, 0, data.length, data, 0);
        if (paddingEnabled && decrypting && data.length > 0) {
            // Only the last byte is checked, and it must be between 1 and n. For example, a final
            // byte of 4 removes 4 bytes.
            int pad = data[data.length - 1] & 0xff;
            if (pad < 1 || pad > n) {
                throw new CryptoException("Padding is invalid.");
            }
            data = Arrays.copyOf(data, data.length - pad);
        }
        return data;
    }

    private static void xor(byte[] target, byte[] with) {
        for (int i = 0; i < target.length; i++) {
            target[i] ^= with[i];
        }
    }
}
