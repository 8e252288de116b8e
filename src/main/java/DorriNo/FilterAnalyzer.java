/*
 * Callers run analyze, which first resets the state through initialize and then asks isAllowed
 * about each term. Accepted terms go both into the result and into filterMap. Subclass hooks can
 * rely on baseTableName, currentTableName and the select only after initialize has set them.
 */
package DorriNo;

import java.util.HashMap;
import java.util.Map;

/**
 * Decides which terms of a SELECT's WHERE (its AND chain) the server may take. A subclass says per
 * table and column what the server supports ({@link #getPermission}) and which filters it allows
 * ({@link #isAllowed}); the engine still checks the whole WHERE on the rows.
 */
public abstract class FilterAnalyzer {

  protected ConnectionContext connection;
  /** Whether the server takes the filters no rule decides. */
  protected boolean defaultAllowed = true;
  /** Whether filters on restricted columns may go to the server; no column here is restricted. */
  protected boolean includeRestricted = true;
  /** The statement's table. */
  protected String baseTableName;
  /** The table of the term being analyzed: the statement's table, the one table analyzed. */
  protected String currentTableName;
  private SelectStatement select;
  private final Map<Expression, Expression> filterMap = new HashMap<Expression, Expression>();

  /** The terms of the select's WHERE that the server may take, each once. */
  public AnalysisResult analyze(ConnectionContext connection, SelectStatement select) {
    this.connection = connection;
    // initialize must run before the loop: it records the select that isOperandAllowed reads and
    // empties filterMap, so one analyzer can be reused for another statement.
    AnalysisResult analysis = initialize(select);
    for (Expression term : DriverUtil.getTerms(select.getCriteria())) {
      if (isAllowed(term)) {
        // Keyed by the term itself, and equality is by SQL text, so two terms written alike share
        // one map entry.
        filterMap.put(term, term);
        analysis.add(term);
      }
    }
    return analysis;
  }

  protected AnalysisResult initialize(SelectStatement select) {
    this.select = select;
    baseTableName = select.getTableName();
    currentTableName = baseTableName;
    filterMap.clear();
    return new AnalysisResult();
  }

  /** Whether the server may take the filter. */
  protected abstract boolean isAllowed(Expression filter);

  /** The {@link FilterSupport} of the server for filters on the table's column. */
  protected abstract Object getPermission(TableReference table, String column);

  /** A literal is; a column is when the server supports filters on it; nothing else is. */
  protected boolean isOperandAllowed(Expression operand) {
    if (operand instanceof ColumnReference) {
      // getPermission must return a FilterSupport or this cast fails. The lookup always uses the
      // statement's table, whatever the column's qualifier.
      FilterSupport support = (FilterSupport) getPermission(select.getTable(), operand.getName());
      return support.getLevel() != FilterSupport.Level.None;
    }
    // Anything other than a column or a literal, such as a function call, is refused.
    return operand instanceof LiteralValue;
  }

  /** Marks a part of the WHERE the server does not take; the engine checks the whole WHERE on the rows anyway. */
  protected void markUnsupported(Expression node, ClauseType clause) {
  }

  /** The terms taken so far. */
  protected Map<Expression, Expression> getFilterMap() {
    return filterMap;
  }
}
