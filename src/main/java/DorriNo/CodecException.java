/*
 * Wraps a checked failure as an unchecked one that keeps the cause's message; a null cause throws
 * NullPointerException.
 */
package DorriNo;

/**
 * An error of a stream coder, wrapping its cause.
 */
public class CodecException extends RuntimeException {
    public CodecException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
