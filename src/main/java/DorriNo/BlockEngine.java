/*
 * Describes a streaming cipher that takes input ranges and ends with a final call that returns the
 * rest of the output.
 */
package DorriNo;

/**
 * A streaming cipher: processBytes returns how many bytes it wrote, doFinal the last output.
 */
interface BlockEngine {
    int processBytes(byte[] input, int inOff, int len, byte[] output, int outOff) throws Exception;

    byte[] doFinal(byte[] input, int inOff, int len) throws Exception;
}
