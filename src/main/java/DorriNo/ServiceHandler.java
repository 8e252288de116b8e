package DorriNo;

/**
 * A handler that a session runs: handle sends or prepares the work, execute finishes it.
 */
public interface ServiceHandler {
	default void handle(ExportSession session) throws DriverException {
	}

	default void execute(ExportSession session) throws DriverException {
	}

	String getName();
}
