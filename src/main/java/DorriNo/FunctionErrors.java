/*
 * format hands the pattern and arguments to MessageFormatter, and localize returns its text
 * unchanged, so messages stay as written.
 */
package DorriNo;

/**
 * Builds the errors of the scalar functions (DriverException) and their messages. Messages are kept
 * in English: localize gives the text back.
 */
final class FunctionErrors extends ErrorFactory {
    static String format(String pattern, Object... args) {
        return MessageFormatter.format(pattern, args);
    }

    static String localize(String text) {
        return text;
    }
}
