/*
 * Represents a BETWEEN predicate: the tested expression, the NOT and SYMMETRIC flags, and the
 * bounds held as one list expression. It exposes the two sides as children and prints back as SQL.
 */
package DorriNo;

import java.util.Arrays;
import java.util.List;

/**
 * left [NOT] BETWEEN [SYMMETRIC] low AND high; the right side is the list of the two bounds.
 */
public class BetweenCondition extends Criteria {

  private final Expression left;
  private final boolean negated;
  private final boolean symmetric;
  private final Expression right;

  /**
   * Both nodes are cast to Expression, so passing any other node throws ClassCastException.
   */
  public BetweenCondition(Node left, boolean negated, boolean symmetric, Node right) {
    this.left = (Expression) left;
    this.negated = negated;
    this.symmetric = symmetric;
    this.right = (Expression) right;
  }

  public Expression getLeft() {
    return left;
  }

  public boolean isNegated() {
    return negated;
  }

  public boolean isSymmetric() {
    return symmetric;
  }

  /** The bounds: an {@link ExpressionList} of low and high. */
  public Expression getRight() {
    return right;
  }

  @Override
  public List<? extends Node> getChildren() {
    return Arrays.asList(left, right);
  }

  /**
   * right must be an ExpressionList holding at least two items, or this throws. For example, a
   * with bounds 1 and 5, negated and symmetric, prints "a NOT BETWEEN SYMMETRIC 1 AND 5".
   */
  @Override
  public String toString() {
    ExpressionList<?> bounds = (ExpressionList<?>) right;
    return left + (negated ? " NOT" : "") + " BETWEEN " + (symmetric ? "SYMMETRIC " : "")
        + bounds.get(0) + " AND " + bounds.get(1);
  }
}
