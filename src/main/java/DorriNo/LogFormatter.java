/*
 * Squeezes SQL onto one line for logging: null passes through, and "SELECT a\n   FROM t " becomes
 * "SELECT a FROM t".
 */
package DorriNo;

/** Formats values for the log. */
final class LogFormatter {
	private LogFormatter() {
	}

	/** The SQL text on one line, white space runs made one space. */
	static String formatSql(String sql) {
		return sql == null ? null : sql.trim().replaceAll("\\s+", " ");
	}
}
