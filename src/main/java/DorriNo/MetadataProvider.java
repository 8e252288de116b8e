/*
 * Maps one TableReference to the names of its columns; any failure propagates as an exception.
 */
package DorriNo;

/**
 * Answers the column names of a table, for qualifying the columns of a query.
 */
public interface MetadataProvider {
  String[] getColumnNames(TableReference table) throws Exception;
}
