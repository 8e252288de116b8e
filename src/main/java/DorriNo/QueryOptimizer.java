/*
 * Removes repeated terms from a statement's top-level AND chain, keeping the first of each in its
 * original order, then writes the rebuilt chain back to the statement.
 */
package DorriNo;

import java.util.ArrayList;
import java.util.List;

/**
 * Simplifies a statement without changing its result: a term its WHERE's AND chain holds twice
 * (a restriction can repeat a filter of the query) is kept once.
 */
public class QueryOptimizer {

  /** The connection and options are not needed to simplify a statement. */
  public QueryOptimizer(SessionConnection connection, ExecutionOptions options) {
  }

  public void optimize(SqlStatement statement) {
    List<Expression> terms = new ArrayList<Expression>();
    for (Expression term : DriverUtil.getTerms(statement.getCriteria())) {
      // Duplicates are found through contains, which uses Expression's equals: WHERE a=1 AND b=2
      // AND a=1 becomes a=1 AND b=2 when the two a=1 terms are equal.
      if (!terms.contains(term)) {
        terms.add(term);
      }
    }
    statement.setCriteria(DriverUtil.and(terms));
  }
}
