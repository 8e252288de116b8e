/*
 * An unchecked error with a message and an optional numeric code; the code stays 0 unless the code
 * constructor is used.
 */
package DorriNo;

/**
 * An unchecked error of the encoders, streams and clients, with an optional numeric code.
 */
public class ProcessingException extends RuntimeException {
    private int code;

    public ProcessingException(String message) {
        super(message);
    }

    public ProcessingException(int code, String message) {
        super(message);
        this.code = code;
    }

    /**
     * Takes the cause's message as its own, so getMessage matches the wrapped error.
     */
    public ProcessingException(Throwable cause) {
        super(cause.getMessage(), cause);
    }

    public int getCode() {
        return code;
    }
}
