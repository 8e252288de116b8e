/*
 * Holds a result's columns and rows in memory and serves them in two ways: as a whole, or through
 * a cursor. next moves a position that starts before the first row, and the value getters read the
 * row at that position.
 */
package DorriNo;

import java.sql.Types;
import java.util.List;

/**
 * The result of a query: its columns and its rows, each the values of the columns in order; also read
 * one row at a time (next) through RowResult.
 */
public class QueryResult implements RowResult, DataReader {
  private final ColumnInfo[] columns;
  private final List<Object[]> rows;
  /**
   * -1 means before the first row; next never moves this past rows.size().
   */
  private int position = -1;

  public QueryResult(ColumnInfo[] columns, List<Object[]> rows) {
    this.columns = columns;
    this.rows = rows;
  }

  /** A result whose columns are known by name only. */
  public QueryResult(String[] columnNames, List<Object[]> rows) {
    // The array is created first and passed to this(...), then filled, because the field holds
    // that same array; every column gets the type varchar.
    this(new ColumnInfo[columnNames.length], rows);
    for (int i = 0; i < columnNames.length; i++) {
      columns[i] = new ColumnInfo(columnNames[i], "varchar", null, columnNames[i]);
    }
  }

  public String[] getColumnNames() {
    String[] names = new String[columns.length];
    for (int i = 0; i < names.length; i++) {
      names[i] = columns[i].name;
    }
    return names;
  }

  public List<Object[]> getRows() {
    return rows;
  }

  public boolean next() {
    // With two rows, successive calls return true, true, false, false: the position stops at 2 and
    // never grows further.
    if (position < rows.size()) {
      position++;
    }
    return position < rows.size();
  }

  @Override
  public ColumnInfo[] getColumns() {
    return columns;
  }

  /** The named column's value in the current row; read as VARCHAR it is its text. */
  @Override
  public Object getValue(String columnName, int dataType) throws DriverException {
    for (int i = 0; i < columns.length; i++) {
      // The first column whose name matches, ignoring case, wins.
      if (columns[i].name.equalsIgnoreCase(columnName)) {
        Object value = getValueAt(i);
        return dataType == Types.VARCHAR && value != null ? value.toString() : value;
      }
    }
    throw ErrorFactory.create("nocolumn", "The column {0} is not in the result.", columnName);
  }

  @Override
  public Object getValueAt(int idx) throws DriverException {
    // Reading before the first next, or after next has returned false, throws norow.
    if (position < 0 || position >= rows.size()) {
      throw ErrorFactory.create("norow", "There is no current row.");
    }
    return rows.get(position)[idx];
  }

  @Override
  public Object getValue(int index) throws DriverException {
    return getValueAt(index);
  }

  /** The rows are held in memory: there is nothing to release. */
  @Override
  public void close() {
  }
}
