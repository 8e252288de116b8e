package DorriNo;

/**
 * A SQL text with its parsed statement.
 */
public class ParsedQuery {

  private final String sql;
  private final SqlStatement statement;

  public ParsedQuery(String sql, SqlStatement statement) {
    this.sql = sql;
    this.statement = statement;
  }

  public String getSql() {
    return sql;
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
    return statement;
  }

  public String getTableName() {
    return getTable().getName();
  }
}
