/*
 * Models IN and NOT IN as a comparison whose operator is chosen by the negation flag.
 */
package DorriNo;

/**
 * [NOT] IN: a column or a column tuple (an {@link ExpressionList}) against a value list or a
 * subquery.
 */
public class ColumnListCriteria extends ComparisonExpression implements ColumnPredicate {

  public ColumnListCriteria(Expression left, boolean negated, Expression right) {
    super(left, negated ? ComparisonOperator.NOT_IN : ComparisonOperator.IN, right);
  }

  @Override
  public Expression getValue() {
    // The value side is always the right operand, whether it is a list or a subquery.
    return getRight();
  }

  /** The column on the left; null for a tuple. */
  public ColumnReference getColumn() {
    // A tuple, or any other left side that is not a column, gives null.
    return getLeft() instanceof ColumnReference ? (ColumnReference) getLeft() : null;
  }
}
