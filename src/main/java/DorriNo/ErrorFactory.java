/*
 * Builds a DriverException that keeps the code as given and fills the pattern's {0}-style
 * placeholders from args; DateFormatter passes the bad text as {0}.
 */
package DorriNo;

/**
 * Builds a DriverException whose message is the pattern formatted with its arguments.
 */
class ErrorFactory {
    static DriverException create(String code, String pattern, Object... args) {
        return new DriverException(code, MessageFormatter.format(pattern, args));
    }
}
