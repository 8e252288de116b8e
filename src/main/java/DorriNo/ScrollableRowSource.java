/*
 * Loads all rows from the table result on the first next call, then steps an index through them.
 */
package DorriNo;

import java.util.List;

/**
 * A row source over the rows of a table result, read into memory on the first move; it moves
 * forward only, so the forward-only flag changes nothing.
 */
class ScrollableRowSource implements RowSource {
  private final TableResult table;
  private List<Object[]> rows;
  private int position = -1;

  ScrollableRowSource(boolean forwardOnly, TableResult table) {
    this.table = table;
  }

  @Override
  public boolean next() {
    if (rows == null) {
      rows = table.readRows();
    }
    // The index stops at the size, so next keeps returning false after the end.
    if (position < rows.size()) {
      position++;
    }
    return position < rows.size();
  }

  @Override
  public Object getValue(int column) throws DriverException {
    // There is no row to read before the first next call or after the last row.
    if (rows == null || position < 0 || position >= rows.size()) {
      throw ErrorFactory.create("norow", "There is no current row.");
    }
    return rows.get(position)[column];
  }
}
