package DorriNo;

/** Hears what a session does: level (0 error, 1 warning, 2 information), source and message. */
interface QueryLogger {
	void log(int level, String source, String message);

	/** A warning goes to the log at the given level. */
	default void warn(int level, String source, String message) {
		log(level, source, message);
	}
}
