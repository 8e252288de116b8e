package DorriNo;

/**
 * Builds the driver's errors: a DriverException whose message is the pattern formatted with its
 * arguments.
 */
final class DriverErrors {
  private DriverErrors() {
  }

  static DriverException create(String code, String pattern, Object... args) {
    return ErrorFactory.create(code, pattern, args);
  }
}
