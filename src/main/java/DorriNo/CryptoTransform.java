/*
 * The shape that DigestAlgorithm implements. A caller feeds whole blocks to transformBlock any
 * number of times and then makes one call to transformFinalBlock, which ends the stream.
 */
package DorriNo;

/**
 * A block transform: transformBlock takes whole blocks and returns the bytes written,
 * transformFinalBlock takes the rest and returns the last output.
 */
interface CryptoTransform {
    int transformBlock(byte[] input, int inOff, int count, byte[] output, int outOff) throws Exception;

    byte[] transformFinalBlock(byte[] input, int inOff, int count) throws Exception;
}
