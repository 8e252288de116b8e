package DorriNo;

/**
 * Parses SQL text into a statement (see {@link SqlParser} for what it reads).
 */
public class SqlQuery extends ParsedQuery {

  private SqlQuery(String sql, SqlStatement statement) {
    super(sql, statement);
  }

  /** Parses one SELECT; a text that is no such statement is a {@link QueryException}. */
  public static SqlQuery parse(String sql) throws QueryException {
    return new SqlQuery(sql, new SqlParser(sql).parseStatement());
  }
}
