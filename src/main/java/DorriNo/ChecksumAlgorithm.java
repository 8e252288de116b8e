/*
 * Defines a running checksum that is fed a slice of an array.
 */
package DorriNo;

/**
 * A running checksum: bytes are fed in with update and the checksum so far is read with getValue.
 */
interface ChecksumAlgorithm {
    void update(byte[] data, int start, int length);

    long getValue();
}
