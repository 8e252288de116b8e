/*
 * Turns SQL text into a query: parse runs a new SqlParser over the text and hands the statement it
 * reads to ParsedQuery.
 */
package DorriNo;

/**
 * Parses SQL text into a statement (see {@link SqlParser} for what it reads).
 */
public class SqlQuery extends ParsedQuery {

  private SqlQuery(SqlStatement statement) {
    super(statement);
  }

  /** Parses one SELECT; a text that is no such statement is a {@link QueryException}. */
  public static SqlQuery parse(String sql) throws QueryException {
    return new SqlQuery(new SqlParser(sql).parseStatement());
  }
}
