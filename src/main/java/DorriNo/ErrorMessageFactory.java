package DorriNo;

/**
 * Builds the errors of the HTTP requests: a DriverException whose message is the pattern formatted
 * with its arguments.
 */
final class ErrorMessageFactory {
  private ErrorMessageFactory() {
  }

  static DriverException create(String code, String pattern, Object... args) {
    return ErrorFactory.create(code, pattern, args);
  }
}
