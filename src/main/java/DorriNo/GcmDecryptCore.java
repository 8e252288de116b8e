/*
 * Declares nothing of its own; the constructor hands every argument to GcmEncryptCore, so the two
 * classes differ only by type.
 */
package DorriNo;

/**
 * The decrypting side of the GCM stream shape; GcmCore decides the direction.
 */
abstract class GcmDecryptCore extends GcmEncryptCore {
    GcmDecryptCore(byte[] iv, int inputBlockSize, int outputBlockSize, int count, int opmode, int tagSize) {
        super(iv, inputBlockSize, outputBlockSize, count, opmode, tagSize);
    }
}
