/*
 * Evaluates a parsed WHERE predicate against one row by recursive descent over the node types,
 * returning true or false. Column values come from the row's lower-cased keys and literals from
 * evaluate. Every subquery, whether under EXISTS, IN or used as a scalar, goes through the
 * SubqueryRunner given at construction with no row passed, so it runs again for each row and
 * criterion that reaches it. A private ABSENT marker, set only inside terms listed as inputs, lets
 * those terms pass for rows that lack the column.
 */
package DorriNo;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Decides a WHERE criterion over one row: AND, OR, NOT, comparisons, [NOT] LIKE, [NOT] IN over a
 * value list or a subquery (also a column tuple), IS [NOT] NULL, EXISTS and BETWEEN. Texts compare
 * without regard to case, numbers as numbers; a comparison with NULL does not hold. A column the
 * row does not carry is NULL, except in the terms its caller names as inputs (a filter only the
 * server or the query restriction reads, such as LoginId): those hold.
 */
public class CriteriaEvaluator {

  /** Runs a subquery: its rows, each the values of its select list. */
  public interface SubqueryRunner {
    List<Object[]> run(SelectStatement select) throws Exception;
  }

  /**
   * Compared by identity only, so it can never collide with a real value or with null; every test
   * that sees it returns true.
   */
  private static final Object ABSENT = new Object();

  private final SubqueryRunner subqueries;

  public CriteriaEvaluator(SubqueryRunner subqueries) {
    this.subqueries = subqueries;
  }

  public boolean matches(Expression criteria, RecordReader row) throws Exception {
    // With no inputs, ABSENT never arises and a missing column is always NULL.
    return matches(criteria, row, Collections.<Expression>emptyList());
  }

  /** Whether the row passes the criteria, where the inputs among its terms hold on a column the row lacks. */
  public boolean matches(Expression criteria, RecordReader row, List<Expression> inputs) throws Exception {
    return matches(criteria, row, inputs, false);
  }

  private boolean matches(Expression criteria, RecordReader row, List<Expression> inputs, boolean input) throws Exception {
    // A missing predicate, such as no WHERE clause, lets every row through.
    if (criteria == null) {
      return true;
    }
    // The flag is inherited, so once a term is an input every subterm is too; membership uses the
    // list's contains, that is equals.
    input |= inputs.contains(criteria);
    if (criteria instanceof BinaryCriteria) {
      BinaryCriteria binary = (BinaryCriteria) criteria;
      boolean left = matches(binary.getLeft(), row, inputs, input);
      // Short-circuits: the right side, and any subquery in it, is skipped when AND's left is
      // false or OR's left is true.
      return binary.getOperator() == LogicalOperator.And ? left && matches(binary.getRight(), row, inputs, input)
          : left || matches(binary.getRight(), row, inputs, input);
    }
    if (criteria instanceof NotCondition) {
      return !matches(((NotCondition) criteria).getOperand(), row, inputs, input);
    }
    if (criteria instanceof IsNullExpression) {
      Object value = valueOf(((IsNullExpression) criteria).getOperand(), row, input);
      // IS NULL on a null value gives true != false, which is true; IS NOT NULL on it gives true
      // != true, which is false.
      return value == ABSENT || (value == null) != ((IsNullExpression) criteria).isNegated();
    }
    if (criteria instanceof ExistsExpression) {
      // True when the subquery gives at least one row; the current row is not passed to it.
      return !subqueries.run(((ExistsExpression) criteria).getSubquery().getSelect()).isEmpty();
    }
    if (criteria instanceof BetweenCondition) {
      BetweenCondition between = (BetweenCondition) criteria;
      // The bounds list holds the low bound at index 0 and the high bound at index 1.
      ExpressionList<?> bounds = (ExpressionList<?>) between.getRight();
      Object value = valueOf(between.getLeft(), row, input);
      Object low = valueOf((Expression) bounds.get(0), row, input);
      Object high = valueOf((Expression) bounds.get(1), row, input);
      if (value == ABSENT) {
        return true;
      }
      if (value == null || low == null || high == null) {
        return false;
      }
      // For BETWEEN SYMMETRIC 10 AND 5 the bounds swap to 5 and 10, so a value of 7 passes.
      if (between.isSymmetric() && compare(low, high) > 0) {
        Object swap = low;
        low = high;
        high = swap;
      }
      // Both ends are inclusive: a value of 5 with bounds 1 and 5 passes, and NOT BETWEEN flips
      // the result.
      return (compare(value, low) >= 0 && compare(value, high) <= 0) != between.isNegated();
    }
    if (criteria instanceof ColumnListCriteria) {
      return in((ColumnListCriteria) criteria, row, input);
    }
    if (criteria instanceof ComparisonCriteria) {
      ComparisonCriteria comparison = (ComparisonCriteria) criteria;
      Object left = valueOf(comparison.getLeft(), row, input);
      Object right = valueOf(comparison.getRight(), row, input);
      // ABSENT is checked before null, so an input term on a missing column holds even when the
      // other side is NULL.
      if (left == ABSENT || right == ABSENT) {
        return true;
      }
      // A NULL on either side fails every operator here, including <> and NOT LIKE.
      if (left == null || right == null) {
        return false;
      }
      switch (comparison.getOperator()) {
      case EQUAL:
        return compare(left, right) == 0;
      case NOT_EQUAL:
        return compare(left, right) != 0;
      case LESS_THAN:
        return compare(left, right) < 0;
      case LESS_THAN_OR_EQUAL:
        return compare(left, right) <= 0;
      case GREATER_THAN:
        return compare(left, right) > 0;
      case GREATER_THAN_OR_EQUAL:
        return compare(left, right) >= 0;
      default:
        // The remaining operators go through LIKE matching: 'Smith' LIKE 's%' is true, and NOT
        // LIKE inverts it to false.
        return like(left.toString(), right.toString()) == (comparison.getOperator() == ComparisonOperator.LIKE);
      }
    }
    // Node types not handled above stop evaluation with a ProcessingException.
    throw new ProcessingException("The criterion " + criteria + " cannot be evaluated.");
  }

  /** [NOT] IN: the left value, or the tuple of the left values, among the right side's rows. */
  private boolean in(ColumnListCriteria in, RecordReader row, boolean input) throws Exception {
    // A parenthesised column list on the left is compared as a tuple; a single expression becomes
    // a one-element tuple.
    Expression[] left = in.getLeft() instanceof ExpressionList ? ((ExpressionList<?>) in.getLeft()).getItems()
        : new Expression[] { in.getLeft() };
    Object[] values = new Object[left.length];
    for (int i = 0; i < left.length; i++) {
      values[i] = valueOf(left[i], row, input);
      // Checked member by member in order, so whichever of ABSENT or null appears first decides
      // the result.
      if (values[i] == ABSENT) {
        return true;
      }
      if (values[i] == null) {
        return false;
      }
    }
    boolean found = false;
    for (Object[] candidate : values(in.getRight(), row)) {
      boolean same = true;
      for (int i = 0; i < values.length && same; i++) {
        // Positions are compared in order and a null candidate value never matches, so (1, NULL)
        // in the list does not match a left value of (1, 2).
        same = candidate[i] != null && compare(values[i], candidate[i]) == 0;
      }
      // Keeps scanning all candidates after a match rather than stopping early.
      found |= same;
    }
    // NOT IN inverts the result: found true gives false.
    return found != (in.getOperator() == ComparisonOperator.NOT_IN);
  }

  /** The rows of an IN's right side: a subquery's rows, or one row for each item of a value list. */
  List<Object[]> values(Expression right, RecordReader row) throws Exception {
    // The subquery runs again on every call, since nothing is cached between rows.
    if (right instanceof SubQuery) {
      return subqueries.run(((SubQuery) right).getSelect());
    }
    List<Object[]> rows = new java.util.ArrayList<Object[]>();
    for (Expression item : ((ExpressionList<?>) right).getItems()) {
      // List items are evaluated with input false, so a column in the list that the row lacks is
      // NULL, which never matches.
      rows.add(new Object[] { valueOf(item, row, false) });
    }
    return rows;
  }

  /**
   * The value of a column of the row, a literal, or a scalar subquery. A column the row lacks is
   * ABSENT in an input term, else NULL.
   */
  private Object valueOf(Expression expression, RecordReader row, boolean input) throws Exception {
    if (expression instanceof ColumnReference) {
      // A column key lookup followed by the value read; containsKey decides between the value,
      // ABSENT and NULL.
      return row.getColumns().containsKey(key(row, expression)) ? row.get(key(row, expression)) : input ? ABSENT : null;
    }
    if (expression instanceof SubQuery) {
      return scalar((SubQuery) expression);
    }
    // Other expressions are evaluated with both arguments null; the row is not passed to them.
    return expression.evaluate(null, null);
  }

  /** The value a scalar subquery gives: NULL when it gives no row; more than one row is an error. */
  Object scalar(SubQuery subquery) throws Exception {
    List<Object[]> rows = subqueries.run(subquery.getSelect());
    // Only the first column of the single row is used; zero rows gives NULL and two or more throw
    // a QueryException.
    if (rows.size() > 1) {
      throw new QueryException("The subquery " + subquery + " gives more than one value.");
    }
    return rows.isEmpty() ? null : rows.get(0)[0];
  }

  /** The value of the row's column: under table.name when the row holds that, else under the name. */
  static String valueOf(RecordReader row, Expression column) {
    return row.get(key(row, column));
  }

  private static String key(RecordReader row, Expression column) {
    // "T.Id" looks for "t.id" first, then "id". A null qualifier yields "null.id", which normally
    // falls back the same way.
    String qualified = (column.getQualifier() + "." + column.getName()).toLowerCase();
    return row.getColumns().containsKey(qualified) ? qualified : column.getName().toLowerCase();
  }

  /** Numbers as numbers, other values as texts without regard to case. */
  static int compare(Object left, Object right) {
    BigDecimal leftNumber = toNumber(left);
    BigDecimal rightNumber = toNumber(right);
    // "10" against "9" compares numerically as greater, where text comparison would call it
    // smaller; "1.0" and "1" are equal.
    if (leftNumber != null && rightNumber != null) {
      return leftNumber.compareTo(rightNumber);
    }
    // Falls back to case-insensitive text when either side is not a number, so "abc" sorts before
    // "ABD".
    return left.toString().compareToIgnoreCase(right.toString());
  }

  private static BigDecimal toNumber(Object value) {
    try {
      // Surrounding spaces are trimmed first; text that does not parse as a number gives null
      // rather than an error.
      return new BigDecimal(value.toString().trim());
    } catch (NumberFormatException e) {
      return null;
    }
  }

  /** SQL LIKE: % any text, _ one character, without regard to case. */
  private static boolean like(String text, String pattern) {
    StringBuilder regex = new StringBuilder();
    // The lookarounds split on each % and _ while keeping them as separate parts; "a%b_" becomes
    // "a", "%", "b", "_", which turns into a quoted "a", then .*, a quoted "b", then a single dot.
    for (String part : pattern.split("(?=[%_])|(?<=[%_])")) {
      regex.append(part.equals("%") ? ".*" : part.equals("_") ? "." : Pattern.quote(part));
    }
    // DOTALL lets % and _ match line breaks, and matches() requires the pattern to cover the whole
    // text.
    return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(text).matches();
  }
}
