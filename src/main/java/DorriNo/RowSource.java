/*
 * Implemented by ScrollableRowSource; callers call next before each getValue.
 */
package DorriNo;

/**
 * A cursor over rows: next moves to the following row, getValue reads a 0-based column of it.
 */
interface RowSource {
  boolean next() throws DriverException;

  Object getValue(int column) throws DriverException;
}
