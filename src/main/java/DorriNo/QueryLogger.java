package DorriNo;

/**
 * Receives the driver's log lines: a level (0 errors up to 3 details), a category and a message
 * pattern with its arguments.
 */
interface QueryLogger {
  void log(int level, String category, String pattern, Object[] args);
}
