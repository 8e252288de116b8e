/*
 * Implementations turn one record into text using the given parameters.
 */
package DorriNo;

/**
 * Renders a record as text, for example as HTML.
 */
interface RowRenderer {
  String render(RecordReader source, String[] parameters) throws DriverException;
}
