/*
 * Wraps a driver object that iterates over rows, and hands them to its subclass through a
 * RowSource made on demand.
 */
package DorriNo;

import java.util.ArrayList;
import java.util.List;

/**
 * A table result: the rows its driver object hands over (an Iterable of Object[] rows), read through
 * the RowSource the subclass creates. The statement that made the result is not kept.
 */
abstract class TableResult {
  protected final Object driver;
  private RowSource rows;

  protected TableResult(Object statement, Object driver) {
    this.driver = driver;
  }

  protected abstract RowSource createRowSource();

  RowSource getRows() {
    // Made on the first call and reused by later ones.
    if (rows == null) {
      rows = createRowSource();
    }
    return rows;
  }

  List<Object[]> readRows() {
    List<Object[]> list = new ArrayList<Object[]>();
    // Each call iterates the driver anew. A driver that is not Iterable, or a row that is not an
    // Object[], fails with a ClassCastException.
    for (Object row : (Iterable<?>) driver) {
      list.add((Object[]) row);
    }
    return list;
  }
}
