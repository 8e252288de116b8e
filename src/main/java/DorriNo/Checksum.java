/*
 * Defines a running checksum that is fed one byte at a time.
 */
package DorriNo;

/**
 * A running checksum over single bytes.
 */
interface Checksum {
    long getValue();

    void update(byte b);
}
