/*
 * Exposes a count, a null flag and cell values read by row and column.
 */
package DorriNo;

public interface ColumnAccessor {
   int getCount();

   boolean isNull();

   String getValue(int row, int column) throws DriverException;
}
