/*
 * Receives log entries. The defaults format a pattern with its arguments and pass warnings to log
 * unchanged, so an implementer only has to write log.
 */
package DorriNo;

/** Hears what a session does: level (0 error, 1 warning, 2 information), source and message. */
interface QueryLogger {
	void log(int level, String source, String message);

	/** The same with a message pattern and its arguments. */
	default void log(int level, String source, String pattern, Object[] args) {
		log(level, source, MessageFormatter.format(pattern, args));
	}

	/** A warning goes to the log at the given level. */
	default void warn(int level, String source, String message) {
		log(level, source, message);
	}
}
