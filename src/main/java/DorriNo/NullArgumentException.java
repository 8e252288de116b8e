/*
 * Carries only the offending argument's name as its message and, as an IllegalArgumentException,
 * is unchecked.
 */
package DorriNo;

/**
 * A required argument was null; the message is the argument's name.
 */
public class NullArgumentException extends IllegalArgumentException {
    public NullArgumentException(String argumentName) {
        super(argumentName);
    }
}
