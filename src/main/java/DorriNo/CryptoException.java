/*
 * A checked exception that carries only a message; CryptoHelper throws it for an unknown cipher or
 * digest name.
 */
package DorriNo;

/**
 * An error of the cryptographic engines.
 */
public class CryptoException extends Exception {
    public CryptoException(String message) {
        super(message);
    }
}
