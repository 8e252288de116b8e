/*
 * Holds DSA domain parameters and a key pair, each as unsigned big-endian bytes; a field that was
 * never set stays null.
 */
package DorriNo;

/**
 * DSA parameters and keys as unsigned big-endian bytes.
 */
public class DsaKeyParams {
    public byte[] prime;
    public byte[] subprime;
    public byte[] generator;
    public byte[] publicKey;
    public byte[] privateKey;
}
