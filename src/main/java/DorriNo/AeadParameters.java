/*
 * Covers the tag size and associated data that an AEAD cipher takes before building engines.
 */
package DorriNo;

/**
 * The AEAD parameters: tag size in bits and the associated data.
 */
interface AeadParameters {
    void setMacBits(int bits);

    int getMacBits();

    void setAssociatedData(byte[] aad);
}
