/*
 * Parsing happens in the constructor, so malformed SQL fails at construction and the parsed query
 * is kept for execution.
 */
package DorriNo;

/** A SQL command to execute: its text, parsed. */
public class SqlCommand {

  private final ParsedQuery query;

  /** Parses the text; a text that is no statement is a {@link QueryException}. */
  public SqlCommand(String sql) throws QueryException {
    query = SqlQuery.parse(sql);
  }

  public ParsedQuery getParsedQuery() {
    return query;
  }
}
