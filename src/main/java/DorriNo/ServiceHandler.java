/*
 * Every method has a default, so a handler overrides only what it needs. The work methods do
 * nothing, getName gives the simple class name, and the OAuth queries return null.
 */
package DorriNo;

/**
 * A handler that a session runs: handle sends or prepares the work, execute finishes it.
 */
public interface ServiceHandler {
	default void handle(ExportSession session) throws DriverException {
	}

	default void execute(ExportSession session) throws DriverException {
	}

	default String getName() {
		return getClass().getSimpleName();
	}

	// The OAuth handlers' forms: get tokens for the credentials, refresh the session's token, and the
	// kind of authorization and provider a handler stands for.
	default void authorize(Credentials credentials) throws DriverException {
	}

	default void refreshToken(ExportSession session) throws DriverException {
	}

	default String getAuthType() {
		return null;
	}

	default String getProviderName() {
		return null;
	}
}
