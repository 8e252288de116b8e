package DorriNo;

/**
 * Builds a DriverException whose message is the pattern formatted with its arguments.
 */
final class ErrorFactory {
    private ErrorFactory() {
    }

    static DriverException create(String code, String pattern, Object... args) {
        return new DriverException(code, MessageFormatter.format(pattern, args));
    }
}
