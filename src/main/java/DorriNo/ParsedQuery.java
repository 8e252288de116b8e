/*
 * Wraps a parsed SqlStatement and forwards questions about its kind, its SELECT and its table to
 * that statement.
 */
package DorriNo;

/**
 * A parsed statement (its SQL text, when parsed, is the statement's own).
 */
public class ParsedQuery {

  private final SqlStatement statement;

  public ParsedQuery(SqlStatement statement) {
    this.statement = statement;
  }

  public SqlStatement getStatement() {
    return statement;
  }

  /** The statement as a SELECT; null for other statements. */
  public SelectStatement getSelect() {
    return statement.getSelect();
  }

  public StatementType getStatementType() {
    return statement.getType();
  }

  public TableReference getTable() {
    return statement.getTable();
  }

  /** The statement the request builders prepare. */
  public SqlStatement getTarget() {
    // The same object that getStatement returns.
    return statement;
  }

  public String getTableName() {
    // Requires getTable to return a table; a null one throws NullPointerException here.
    return getTable().getName();
  }
}
