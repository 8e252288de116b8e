/*
 * Describes an AEAD mode object that is initialized once and then fed input ranges. The final
 * range is marked with endOfStream.
 */
package DorriNo;

/**
 * An AEAD mode: initialize with IV, tag length in bytes and associated data, then encrypt or
 * decrypt in chunks, the last one with endOfStream.
 */
interface AeadCipherMode {
    void initialize(byte[] initVector, int macLength, byte[] aad) throws CryptoException;

    byte[] encryptBlocks(byte[] input, int offset, int count, boolean endOfStream) throws Exception;

    byte[] decryptBlocks(byte[] input, int offset, int count, boolean endOfStream) throws Exception;

    /**
     * These take the same input range and end-of-stream flag as encryptBlocks and decryptBlocks.
     */
    byte[] encryptWithTag(byte[] input, int offset, int count, boolean endOfStream) throws Exception;

    byte[] decryptWithTag(byte[] input, int offset, int count, boolean endOfStream) throws Exception;
}
