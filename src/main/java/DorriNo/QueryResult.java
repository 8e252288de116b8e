package DorriNo;

import java.sql.Types;
import java.util.List;

/**
 * The result of a query: its columns and its rows, read one row at a time (next) through RowResult.
 */
public class QueryResult implements RowResult {
  private final ColumnInfo[] columns;
  private final List<Object[]> rows;
  private int position = -1;

  public QueryResult(ColumnInfo[] columns, List<Object[]> rows) {
    this.columns = columns;
    this.rows = rows;
  }

  public boolean next() {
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
      if (columns[i].name.equalsIgnoreCase(columnName)) {
        Object value = getValueAt(i);
        return dataType == Types.VARCHAR && value != null ? value.toString() : value;
      }
    }
    throw ErrorFactory.create("nocolumn", "The column {0} is not in the result.", columnName);
  }

  @Override
  public Object getValueAt(int idx) throws DriverException {
    if (position < 0 || position >= rows.size()) {
      throw ErrorFactory.create("norow", "There is no current row.");
    }
    return rows.get(position)[idx];
  }
}
