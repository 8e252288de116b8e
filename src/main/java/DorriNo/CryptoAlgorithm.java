/*
 * Holds the key size ranges an algorithm accepts and the key size in bits that its subclasses work
 * with.
 */
package DorriNo;

/**
 * Base of the crypto algorithms: the legal key sizes and the key size in bits.
 */
abstract class CryptoAlgorithm {
    protected KeySizeRange[] keySizeRanges;
    protected int keySize;
}
