package DorriNo;

import java.util.List;

/** The result of a query: its column names and its rows, each the values of the columns in order. */
public class QueryResult {

  private final String[] columns;
  private final List<Object[]> rows;

  public QueryResult(String[] columns, List<Object[]> rows) {
    this.columns = columns;
    this.rows = rows;
  }

  public String[] getColumns() {
    return columns;
  }

  public List<Object[]> getRows() {
    return rows;
  }
}
