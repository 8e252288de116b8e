/*
 * A checked exception that pairs a message with a string code; ErrorFactory creates it, for
 * example with the code "Conversion" for a bad date.
 */
package DorriNo;

/**
 * The driver's error: a code (an HTTP status, a source name or an error name) and its message.
 */
public class DriverException extends Exception {
    /**
     * Set once and never changed; it may be null when the caller passes null.
     */
    private final String code;

    public DriverException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
