/*
 * Serves as the base of every statement: subclasses supply the type and table, while the criteria
 * and source text are plain mutable fields filled after construction, so StatementVisitor can
 * replace the criteria in place.
 */
package DorriNo;

/**
 * A parsed or built statement: its kind, its table, its WHERE criteria and the SQL text it came
 * from.
 */
public abstract class SqlStatement extends SyntaxNode {

  private Criteria criteria;
  private String sql;

  public abstract StatementType getType();

  public abstract TableReference getTable();

  /** The statement a visitor walks: the statement itself. */
  public SqlStatement getBody() {
    return this;
  }

  /** The statement as a SELECT; null for other statements. */
  public SelectStatement getSelect() {
    return null;
  }

  /** The WHERE criteria; null when there is none. */
  public Criteria getCriteria() {
    // Null until setCriteria is called; StatementVisitor writes back whatever its visitCriteria
    // returns, null included.
    return criteria;
  }

  public void setCriteria(Criteria criteria) {
    this.criteria = criteria;
  }

  /** The SQL text the statement was parsed from; null for a built statement. */
  public String getSql() {
    return sql;
  }

  public void setSql(String sql) {
    this.sql = sql;
  }
}
