/*
 * Holds one empty byte array for code that needs an empty value.
 */
package DorriNo;

/**
 * Constants shared across the package.
 */
final class SharedConstants {
    static final byte[] DEFAULT_BYTES = new byte[0];

    private SharedConstants() {
    }
}
