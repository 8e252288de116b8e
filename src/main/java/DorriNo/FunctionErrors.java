package DorriNo;

/**
 * Builds the errors of the scalar functions (DriverException) and their messages. Messages are kept
 * in English: localize and translate give the text back.
 */
final class FunctionErrors extends ErrorFactory {
    static DriverException createError(String code, String pattern, Object... args) {
        return create(code, pattern, args);
    }

    static String format(String pattern, Object... args) {
        return MessageFormatter.format(pattern, args);
    }

    static String localize(String text) {
        return text;
    }

    static String translate(String text) {
        return text;
    }
}
