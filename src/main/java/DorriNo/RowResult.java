/*
 * Lets callers read the current row either by column name with a requested data type or by index.
 */
package DorriNo;

/**
 * A result positioned on a row: its columns, and the current row's values by column name or 0-based
 * position.
 */
interface RowResult {
  ColumnInfo[] getColumns();

  Object getValue(String columnName, int dataType) throws Exception;

  Object getValueAt(int idx) throws Exception;
}
