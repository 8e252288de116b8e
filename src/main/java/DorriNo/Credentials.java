/*
 * Handlers set values with setProperty and then call save, which may throw DriverException.
 * getAttribute and getConnectionString give access to the rest of the session.
 */
package DorriNo;

/**
 * The credentials an OAuth handler works on: the settings of a connection (read and set by name),
 * the reply record being handled, and save, which keeps the values set. An {@link ExportSession} is
 * the credentials of its connection.
 */
public interface Credentials {
	String getProperty(String name);

	void setProperty(String name, String value);

	Object getAttribute(String name);

	String getConnectionString();

	RecordReader getCurrentRecord();

	void save() throws DriverException;
}
