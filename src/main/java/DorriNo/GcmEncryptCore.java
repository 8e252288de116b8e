/*
 * Subclasses supply reset and processBlock and may set the three flags. processBytes never holds
 * bytes back.
 */
package DorriNo;

/**
 * The stream shape of a GCM encryptor or decryptor: processBytes runs the bytes through
 * processBlock at once and returns as many; doFinal takes the rest. The constructor takes the
 * callers' IV, block sizes, count, op mode and tag size; GcmCore keeps what GCM needs.
 */
abstract class GcmEncryptCore {
    protected boolean usesTag;
    protected boolean bufferInput;
    protected boolean finalizeOnly;

    GcmEncryptCore(byte[] iv, int inputBlockSize, int outputBlockSize, int count, int opmode, int tagSize) {
    }

    protected abstract void reset() throws Exception;

    protected abstract void processBlock(byte[] input, int inOff, int len, byte[] output, int outOff)
            throws Exception;

    public int processBytes(byte[] input, int inOff, int len, byte[] output, int outOff) throws Exception {
        // Passes all len bytes to processBlock in one call and reports len bytes as written, so
        // the output length always equals the input length; any exception from processBlock
        // propagates.
        processBlock(input, inOff, len, output, outOff);
        return len;
    }
}
