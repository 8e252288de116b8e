/*
 * execute clears the subquery cache and runs select on the command's SELECT. select replaces
 * scalar subqueries with values, picks the WHERE terms the server gets, fetches (splitting IN
 * lists into one request per value), joins any further tables, expands "*", then filters and
 * projects each row. Subqueries run through rowsOf, which reenters select and shares one cache for
 * the whole execution.
 */
package DorriNo;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Runs a SELECT on a connection. The connection's filter analyzer ({@link ReportAccessFilter}) says
 * which terms of the WHERE the server may take; the connection fetches the table's rows with only
 * those, one request for each value (or tuple) of an IN the server takes value by value. Joined
 * tables are fetched whole and joined here. Every WHERE criterion is then checked on the rows (a
 * subquery runs through this executor, once), and LIMIT and the select list apply.
 */
public class CommandExecutor {

  private final ConnectionContext connection;
  /**
   * Keyed by identity rather than equals, so each subquery node runs once and two equal-looking
   * subqueries run separately.
   */
  private final IdentityHashMap<SelectStatement, List<Object[]>> subqueryRows = new IdentityHashMap<SelectStatement, List<Object[]>>();

  public CommandExecutor(ConnectionContext connection, ExecutorOptions options) {
    this.connection = connection;
  }

  public QueryResult execute(SqlCommand command, ExecutionOptions options, int recordsAffected) throws Exception {
    // Cleared first, so subquery rows from a previous execution are never reused.
    subqueryRows.clear();
    return select(command.getParsedQuery().getSelect());
  }

  private QueryResult select(SelectStatement select) throws Exception {
    // Scalar subqueries become literal values before analysis, so the filter analyzer sees plain
    // comparisons it can pass to the server.
    select = withScalarValues(select);
    ReportAccessFilter filter = new ReportAccessFilter();
    List<RecordReader> fetched = new ArrayList<RecordReader>();
    // A join fetches every table whole: the server takes no filter across tables.
    List<Expression> taken = select.getTables().size() > 1 ? new ArrayList<Expression>()
        : filter.analyze(connection, select).getTerms();
    if (select.getTables().size() == 1) {
      // An "=" on the table's querySlicerId is sent as its one slice, as one value of an IN is.
      String slicer = SchemaHelper.getTableSchema((ConnectionBase) connection, select.getTableName()).getValue("querySlicerId");
      for (Expression term : DriverUtil.getTerms(select.getCriteria())) {
        // Only an "=" against a literal on the slicer column qualifies, and only when the analyzer
        // did not already take it; for example, querySlicerId = 'A' on one table is sent to the
        // server.
        if (!taken.contains(term) && term instanceof ComparisonCriteria && ((ComparisonCriteria) term).getOperator() == ComparisonOperator.EQUAL
            && StringUtil.equalsIgnoreCase(((ComparisonCriteria) term).getColumnName(), slicer) && ((ComparisonCriteria) term).getRight() instanceof LiteralValue) {
          taken.add(term);
        }
      }
    }
    // fetch may split taken IN terms into several requests and appends the rows of all of them to
    // fetched.
    fetch(select, filter, taken, fetched);
    // Where a row lacks the column, a term holds that the server took (a filter only it reads, as
    // Reports' LoginId) or that names a column the table does not define (a filter only the query
    // restriction reads, as LoginId on the report details tables).
    List<Expression> inputs = new ArrayList<Expression>(taken);
    if (select.getTables().size() == 1) {
      ValueMap schema = SchemaHelper.getTableSchema((ConnectionBase) connection, select.getTableName());
      for (Expression term : DriverUtil.getTerms(select.getCriteria())) {
        if (term instanceof ComparisonCriteria && ((ComparisonCriteria) term).getColumnName() != null
            && !schema.containsKey(((ComparisonCriteria) term).getColumnName())) {
          inputs.add(term);
        }
      }
    }
    // The evaluator runs subqueries through rowsOf, so each one runs at most once per execution
    // however many rows test it.
    CriteriaEvaluator evaluator = new CriteriaEvaluator(this::rowsOf);
    if (select.getTables().size() > 1) {
      // Joining replaces the first table's rows with combined rows that carry qualified names.
      fetched = join(select, fetched, evaluator);
    }

    List<Expression> columns = new ArrayList<Expression>();
    for (Expression column : select.getColumns()) {
      if ("*".equals(column.getName())) {
        for (TableReference table : select.getTables()) {
          for (ColumnMetaData definition : SchemaHelper.getTableSchema((ConnectionBase) connection, table.getName()).getColumns()) {
            // Expansion follows table order, then each table's schema column order. With several
            // tables, each expanded column is qualified so that same-named columns stay apart,
            // such as a.id and b.id.
            columns.add(new ColumnReference(select.getTables().size() > 1 ? qualifier(table) : null, definition.getName()));
          }
        }
      } else {
        columns.add(column);
      }
    }
    String[] names = new String[columns.size()];
    for (int i = 0; i < names.length; i++) {
      // Column headers prefer the display name and otherwise use the expression's toString.
      names[i] = columns.get(i).getDisplayName() != null ? columns.get(i).getDisplayName() : columns.get(i).toString();
    }

    List<Object[]> rows = new ArrayList<Object[]>();
    for (RecordReader row : fetched) {
      // The limit counts only rows that matched. A negative limit means no limit, and a limit of 0
      // returns no rows, because the check runs before the first row.
      if (select.getLimit() >= 0 && rows.size() >= select.getLimit()) {
        break;
      }
      if (evaluator.matches(select.getCriteria(), row, inputs)) {
        Object[] values = new Object[names.length];
        for (int i = 0; i < values.length; i++) {
          // Column references read their value from the row; any other expression is evaluated
          // without row or context arguments.
          values[i] = columns.get(i) instanceof ColumnReference ? CriteriaEvaluator.valueOf(row, columns.get(i))
              : columns.get(i).evaluate(null, null);
        }
        rows.add(values);
      }
    }
    return new QueryResult(names, rows);
  }

  /**
   * The rows of the select's tables joined in turn (a comma joins every pair, a JOIN the pairs its
   * ON condition holds for): each row has every column under its
   * table's qualifier and, unless an earlier table has the name, under its own name.
   */
  private List<RecordReader> join(SelectStatement select, List<RecordReader> first, CriteriaEvaluator evaluator)
      throws Exception {
    List<RecordReader> rows = new ArrayList<RecordReader>();
    for (RecordReader row : first) {
      // The first table's rows get every column under both the qualified name and the bare name.
      rows.add(combine(new RecordReader(), qualifier(select.getTable()), row));
    }
    for (TableReference table : select.getTables().subList(1, select.getTables().size())) {
      SelectStatement all = new SelectStatement();
      all.getTables().add(table);
      List<RecordReader> tableRows = new ArrayList<RecordReader>();
      // Each later table is fetched whole, with no terms, in one request whatever the WHERE says.
      fetch(all, new ReportAccessFilter(), new ArrayList<Expression>(), tableRows);
      List<RecordReader> joined = new ArrayList<RecordReader>();
      for (RecordReader row : rows) {
        for (RecordReader other : tableRows) {
          // The accumulated row is copied without a qualifier, since its names are already
          // qualified; the new table's row is then added under its own qualifier. Bare names
          // already present win, so when both tables have id, the bare id keeps the earlier
          // table's value.
          RecordReader both = combine(combine(new RecordReader(), null, row), qualifier(table), other);
          // Every pair is tested, so 3 accumulated rows and 4 table rows give 12 candidate pairs.
          if (evaluator.matches(table.getJoinCondition(), both)) {
            joined.add(both);
          }
        }
      }
      // Each step joins onto the accumulated result, so the tables join from left to right.
      rows = joined;
    }
    return rows;
  }

  private static String qualifier(TableReference table) {
    return table.getAlias() != null ? table.getAlias() : table.getName();
  }

  /** Puts the row's values into the target, each also under qualifier.name when a qualifier is given. */
  private static RecordReader combine(RecordReader target, String qualifier, RecordReader row) {
    for (String name : row.getNames()) {
      if (qualifier != null) {
        target.put(qualifier + "." + name, row.get(name));
      }
      // The presence check uses the lower-cased name, so the first value seen under a bare name is
      // kept.
      if (!target.getColumns().containsKey(name.toLowerCase())) {
        target.put(name, row.get(name));
      }
    }
    return target;
  }

  /**
   * The select, or a copy whose WHERE compares with the value of each scalar subquery that a term
   * of its AND chain compares with, so that the server may take such a term as a literal one.
   */
  private SelectStatement withScalarValues(SelectStatement select) throws Exception {
    // Only the top-level AND terms are scanned; a subquery inside an OR is left for the evaluator.
    List<Expression> terms = DriverUtil.getTerms(select.getCriteria());
    SelectStatement resolved = new SelectStatement();
    for (int i = 0; i < terms.size(); i++) {
      // IN is excluded here because its subquery yields a list of values, not one value.
      if (terms.get(i) instanceof ComparisonExpression && !(terms.get(i) instanceof ColumnListCriteria)
          && ((ComparisonExpression) terms.get(i)).getRight() instanceof SubQuery) {
        ComparisonExpression comparison = (ComparisonExpression) terms.get(i);
        Object value = new CriteriaEvaluator(this::rowsOf).scalar((SubQuery) comparison.getRight());
        terms.set(i, new ComparisonExpression(comparison.getLeft(), comparison.getOperator(), new LiteralExpression(value)));
        // Rebuilding after each replacement keeps the criteria up to date with all replacements so
        // far; a non-null criteria also marks that a copy is needed.
        resolved.setCriteria(DriverUtil.and(terms));
      }
    }
    if (resolved.getCriteria() == null) {
      // When nothing was replaced, the original statement is returned unchanged.
      return select;
    }
    // The copy reuses the original column and table objects and keeps the limit.
    for (Expression column : select.getColumns()) {
      resolved.getColumns().add(column);
    }
    resolved.getTables().addAll(select.getTables());
    resolved.setLimit(select.getLimit());
    return resolved;
  }

  /** The rows of a subquery, run once for each execution. */
  private List<Object[]> rowsOf(SelectStatement select) throws Exception {
    List<Object[]> rows = subqueryRows.get(select);
    // A subquery tested against every outer row still runs once; for example, an IN subquery
    // checked over 1000 rows makes one set of requests.
    if (rows == null) {
      rows = select(select).getRows();
      subqueryRows.put(select, rows);
    }
    return rows;
  }

  /**
   * Fetches the rows of the select's table for the terms the server takes. An IN on a column the
   * server supports, or on the table's querySlicerId, is sent as one "=" (for a tuple, one "=" a
   * column) for each of its values.
   */
  private void fetch(SelectStatement select, FilterAnalyzer filter, List<Expression> terms, List<RecordReader> rows)
      throws Exception {
    // Only the first qualifying IN is split here. Each slice still holds any later IN, so the
    // recursion splits that one too: lists of 2 and 3 values give 6 requests.
    for (int i = 0; i < terms.size(); i++) {
      if (terms.get(i) instanceof ColumnListCriteria && ((ColumnListCriteria) terms.get(i)).getOperator() == ComparisonOperator.IN) {
        ColumnListCriteria in = (ColumnListCriteria) terms.get(i);
        Expression[] columns = in.getLeft() instanceof ExpressionList ? ((ExpressionList<?>) in.getLeft()).getItems()
            : new Expression[] { in.getLeft() };
        String slicer = SchemaHelper.getTableSchema((ConnectionBase) connection, select.getTableName()).getValue("querySlicerId");
        boolean allowed = false;
        for (Expression column : columns) {
          // One allowed column in a tuple is enough to split the whole tuple.
          allowed |= filter.isOperandAllowed(column) || StringUtil.equalsIgnoreCase(column.getName(), slicer);
        }
        if (allowed) {
          // The set drops duplicate tuples while keeping first-seen order, so IN (1, 1, 2) makes
          // two requests. A tuple with a null value sends no request.
          LinkedHashSet<List<Object>> tuples = new LinkedHashSet<List<Object>>();
          // Values are computed against an empty row, so a correlated reference finds no outer
          // values.
          for (Object[] tuple : new CriteriaEvaluator(this::rowsOf).values(in.getRight(), new RecordReader())) {
            if (!java.util.Arrays.asList(tuple).contains(null)) {
              tuples.add(java.util.Arrays.asList(tuple));
            }
          }
          for (List<Object> tuple : tuples) {
            List<Expression> slice = new ArrayList<Expression>(terms);
            slice.remove(i);
            for (int k = 0; k < columns.length; k++) {
              // Each value is sent as its string; for example, IN (5, 7) on id becomes one request
              // with id = "5" and another with id = "7".
              slice.add(new ComparisonExpression(columns[k], ComparisonOperator.EQUAL, new LiteralExpression(tuple.get(k).toString())));
            }
            fetch(select, filter, slice, rows);
          }
          // Rows come only from the slices, so an IN with no values, or only null values, fetches
          // nothing.
          return;
        }
      }
    }
    // Every column is requested; select applies the select list later.
    SelectStatement query = new SelectStatement();
    query.getColumns().add(new ColumnReference(null, "*"));
    query.getTables().add(select.getTable());
    query.setCriteria(DriverUtil.and(terms));
    // The connection must be a ConcurConnection here; any other type throws ClassCastException.
    rows.addAll(((ConcurConnection) connection).getRows(new ParsedQuery(query)));
  }
}
