/*
 * A Criteria node that holds one subquery, fixed at construction, and also carries the
 * ExistsCondition marker the column normalizer looks for.
 */
package DorriNo;

/**
 * EXISTS (subquery).
 */
public class ExistsExpression extends Criteria implements ExistsCondition {

  private final SubQuery subquery;

  public ExistsExpression(SubQuery subquery) {
    this.subquery = subquery;
  }

  public SubQuery getSubquery() {
    return subquery;
  }

  @Override
  public String toString() {
    // Relies on the subquery's own toString for the text that follows "EXISTS ".
    return "EXISTS " + subquery;
  }
}
