package DorriNo;

/**
 * Builds the errors of the string formatter functions: a DriverException with the function name as
 * its code and the pattern formatted with its arguments.
 */
final class ErrorFactory2 {
    private ErrorFactory2() {
    }

    static DriverException create(String code, String pattern, Object... args) {
        return ErrorFactory.create(code, pattern, args);
    }
}
