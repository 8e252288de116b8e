package DorriNo;

/** Helpers over the driver's sessions: the settings of a session's connection. */
final class DriverUtil {

  private DriverUtil() {
  }

  /** The settings of the credentials' connection. */
  static ConnectionConfig getConnectionSettings(Credentials credentials) {
    return (ConnectionConfig) credentials.getAttribute("connection");
  }
}
