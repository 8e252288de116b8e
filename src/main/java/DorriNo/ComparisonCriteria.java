/*
 * Gives every comparison node one shared set of accessors over a ComparisonOperands value. The
 * operator and both sides always come from that held object. The several left and right getters
 * all return the same two expressions, so callers that use different names still see the same
 * sides.
 */
package DorriNo;

import java.util.Arrays;
import java.util.List;

/**
 * A comparison of two sides: =, &lt;&gt;, &lt;, &lt;=, &gt;, &gt;=, [NOT] LIKE, [NOT] IN. Each
 * side is read under the names its callers use.
 */
public abstract class ComparisonCriteria extends Criteria implements FilterCondition {

  private final String displayName;
  private final ComparisonOperands operands;

  protected ComparisonCriteria(String displayName, ComparisonOperands operands) {
    this.displayName = displayName;
    this.operands = operands;
  }

  @Override
  public String getDisplayName() {
    // A null display name passes to the one Criteria gives, so nodes built without a name still
    // have one.
    return displayName != null ? displayName : super.getDisplayName();
  }

  public ComparisonOperands getOperands() {
    return operands;
  }

  public ComparisonOperator getOperator() {
    return operands.getOperator();
  }

  public ComparisonType getComparison() {
    // Converts by constant name, so this only works while ComparisonType keeps exactly the names
    // of ComparisonOperator; LESS_THAN maps to ComparisonType.LESS_THAN.
    return ComparisonType.valueOf(getOperator().name());
  }

  public String getOperatorText() {
    return getOperator().getText();
  }

  public Expression getLeft() {
    return operands.getLeft();
  }

  public Expression getLeftExpression() {
    return getLeft();
  }

  public Expression getRight() {
    return operands.getRight();
  }

  public Expression getRightExpression() {
    return getRight();
  }

  public Expression getOperand() {
    return getRight();
  }

  /** The name of the column on the left; null when the left side is no column. */
  public String getColumnName() {
    return getLeft() instanceof ColumnReference ? getLeft().getName() : null;
  }

  @Override
  public List<? extends Node> getChildren() {
    // The list always has two entries, left first, so walkers visit the sides in written order.
    return Arrays.asList(getLeft(), getRight());
  }

  @Override
  public String toString() {
    // Joins the sides' own toString with the operator text, for example a left side, "<=" and a
    // right side.
    return getLeft() + " " + getOperatorText() + " " + getRight();
  }
}
