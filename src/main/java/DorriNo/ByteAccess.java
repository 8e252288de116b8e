/*
 * Declares two raw-memory primitives: copying from a native address into an array, and reading a
 * word of a given length from an array.
 */
package DorriNo;

/**
 * Raw byte access: copying from native memory and reading a word from an array.
 */
abstract class ByteAccess {
    public abstract void copyMemory(long address, byte[] arrayTo, int offsetTo, int length);

    public abstract long readLong(byte[] arrayFrom, int offsetFrom, int length);
}
