package DorriNo;

import java.util.ArrayList;
import java.util.List;

/** Helpers over a WHERE clause: its AND chain as a list of terms and back, and the value of a term. */
final class DriverUtil {

  private DriverUtil() {
  }

  /** The terms of the criteria's AND chain, left to right; none for null criteria. */
  static List<Expression> getTerms(Expression criteria) {
    List<Expression> terms = new ArrayList<Expression>();
    if (criteria instanceof BinaryCriteria && ((BinaryCriteria) criteria).getOperator() == LogicalOperator.And) {
      terms.addAll(getTerms(((BinaryCriteria) criteria).getLeft()));
      terms.addAll(getTerms(((BinaryCriteria) criteria).getRight()));
    } else if (criteria != null) {
      terms.add(criteria);
    }
    return terms;
  }

  /** The terms joined by AND, left to right; null for no terms. */
  static Criteria and(List<Expression> terms) {
    Criteria criteria = null;
    for (Expression term : terms) {
      criteria = criteria == null ? (Criteria) term : new BinaryCriteria(criteria, LogicalOperator.And, term);
    }
    return criteria;
  }

  /** The literal text a term of the AND chain compares the column with by "="; null when none does. */
  static String getCriteriaValue(Expression criteria, String column) {
    for (Expression term : getTerms(criteria)) {
      if (term instanceof ComparisonCriteria && ((ComparisonCriteria) term).getOperator() == ComparisonOperator.EQUAL
          && StringUtil.equalsIgnoreCase(((ComparisonCriteria) term).getColumnName(), column)
          && ((ComparisonCriteria) term).getRight() instanceof LiteralExpression) {
        return ((ComparisonCriteria) term).getRight().getString(null);
      }
    }
    return null;
  }
}
