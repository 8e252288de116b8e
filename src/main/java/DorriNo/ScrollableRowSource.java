package DorriNo;

import java.util.List;

/**
 * A row source over the rows of a table result held in memory, so that it can move back as well as
 * forward unless it is forward-only.
 */
class ScrollableRowSource implements RowSource {
  private final boolean forwardOnly;
  private final TableResult table;
  private List<Object[]> rows;
  private int position = -1;

  ScrollableRowSource(boolean forwardOnly, TableResult table) {
    this.forwardOnly = forwardOnly;
    this.table = table;
  }

  @Override
  public boolean next() {
    if (rows == null) {
      rows = table.readRows();
    }
    if (position < rows.size()) {
      position++;
    }
    return position < rows.size();
  }

  boolean previous() throws DriverException {
    if (forwardOnly) {
      throw ErrorFactory.create("forwardonly", "The rows can only be read forward.");
    }
    if (position >= 0) {
      position--;
    }
    return position >= 0;
  }

  @Override
  public Object getValue(int column) throws DriverException {
    if (rows == null || position < 0 || position >= rows.size()) {
      throw ErrorFactory.create("norow", "There is no current row.");
    }
    return rows.get(position)[column];
  }
}
