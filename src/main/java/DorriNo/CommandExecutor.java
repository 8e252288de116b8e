package DorriNo;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Runs a SELECT on a connection. The connection's filter analyzer ({@link ReportAccessFilter}) says
 * which terms of the WHERE the server may take; the connection fetches the table's rows with only
 * those, one request for each value (or tuple) of an IN the server takes value by value. Every
 * WHERE criterion is then checked on the rows (a subquery runs through this executor, once), and
 * LIMIT and the select list apply.
 */
public class CommandExecutor {

  private final ConnectionContext connection;
  private final IdentityHashMap<SelectStatement, List<Object[]>> subqueryRows = new IdentityHashMap<SelectStatement, List<Object[]>>();

  public CommandExecutor(ConnectionContext connection, ExecutorOptions options) {
    this.connection = connection;
  }

  public QueryResult execute(SqlCommand command, ExecutionOptions options, int recordsAffected) throws Exception {
    subqueryRows.clear();
    return select(command.getParsedQuery().getSelect());
  }

  private QueryResult select(SelectStatement select) throws Exception {
    ReportAccessFilter filter = new ReportAccessFilter();
    List<RecordReader> fetched = new ArrayList<RecordReader>();
    fetch(select, filter, filter.analyze(connection, select).getTerms(), fetched);

    List<Expression> columns = new ArrayList<Expression>();
    for (Expression column : select.getColumns()) {
      if ("*".equals(column.getName())) {
        for (ColumnMetaData definition : ((ConnectionBase) connection).getTable(select.getTableName()).getColumns()) {
          columns.add(new ColumnReference(null, definition.getName()));
        }
      } else {
        columns.add(column);
      }
    }
    String[] names = new String[columns.size()];
    for (int i = 0; i < names.length; i++) {
      names[i] = columns.get(i).getDisplayName() != null ? columns.get(i).getDisplayName() : columns.get(i).toString();
    }

    CriteriaEvaluator evaluator = new CriteriaEvaluator(this::rowsOf);
    List<Object[]> rows = new ArrayList<Object[]>();
    for (RecordReader row : fetched) {
      if (select.getLimit() >= 0 && rows.size() >= select.getLimit()) {
        break;
      }
      if (evaluator.matches(select.getCriteria(), row)) {
        Object[] values = new Object[names.length];
        for (int i = 0; i < values.length; i++) {
          values[i] = columns.get(i) instanceof ColumnReference ? row.get(columns.get(i).getName())
              : columns.get(i).evaluate(null, null);
        }
        rows.add(values);
      }
    }
    return new QueryResult(names, rows);
  }

  /** The rows of a subquery, run once for each execution. */
  private List<Object[]> rowsOf(SelectStatement select) throws Exception {
    List<Object[]> rows = subqueryRows.get(select);
    if (rows == null) {
      rows = select(select).getRows();
      subqueryRows.put(select, rows);
    }
    return rows;
  }

  /**
   * Fetches the rows of the select's table for the terms the server takes. An IN on a column the
   * server supports is sent as one "=" (for a tuple, one "=" a column) for each of its values.
   */
  private void fetch(SelectStatement select, FilterAnalyzer filter, List<Expression> terms, List<RecordReader> rows)
      throws Exception {
    for (int i = 0; i < terms.size(); i++) {
      if (terms.get(i) instanceof ColumnListCriteria && ((ColumnListCriteria) terms.get(i)).getOperator() == ComparisonOperator.IN) {
        ColumnListCriteria in = (ColumnListCriteria) terms.get(i);
        Expression[] columns = in.getLeft() instanceof ExpressionList ? ((ExpressionList<?>) in.getLeft()).getItems()
            : new Expression[] { in.getLeft() };
        if (filter.isOperandAllowed(columns[0])) {
          LinkedHashSet<List<Object>> tuples = new LinkedHashSet<List<Object>>();
          for (Object[] tuple : new CriteriaEvaluator(this::rowsOf).values(in.getRight(), new RecordReader())) {
            if (!java.util.Arrays.asList(tuple).contains(null)) {
              tuples.add(java.util.Arrays.asList(tuple));
            }
          }
          for (List<Object> tuple : tuples) {
            List<Expression> slice = new ArrayList<Expression>(terms);
            slice.remove(i);
            for (int k = 0; k < columns.length; k++) {
              slice.add(new ComparisonExpression(columns[k], ComparisonOperator.EQUAL, new LiteralExpression(tuple.get(k).toString())));
            }
            fetch(select, filter, slice, rows);
          }
          return;
        }
      }
    }
    SelectStatement query = new SelectStatement();
    query.getColumns().add(new ColumnReference(null, "*"));
    query.getTables().add(select.getTable());
    query.setCriteria(DriverUtil.and(terms));
    rows.addAll(((ConcurConnection) connection).getRows(new ParsedQuery(query.toString(), query)));
  }
}
