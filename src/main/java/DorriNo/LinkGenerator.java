package DorriNo;

/**
 * Builds a link to a stored item from the table name and the caller's link parameters.
 */
interface LinkGenerator {
  String getLink(String tableName, String[] linkParameters) throws DriverException;
}
