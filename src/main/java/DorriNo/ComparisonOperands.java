/*
 * Holds one immutable operator and two sides. The constructor accepts any Node but casts each side
 * to Expression.
 */
package DorriNo;

/**
 * The operator and the two sides of a comparison.
 */
public class ComparisonOperands {

  private final ComparisonOperator operator;
  private final Expression left;
  private final Expression right;

  public ComparisonOperands(ComparisonOperator operator, Node left, Node right) {
    this.operator = operator;
    // A side that is not an Expression fails here with a ClassCastException, at construction
    // rather than at use.
    this.left = (Expression) left;
    this.right = (Expression) right;
  }

  public ComparisonOperator getOperator() {
    return operator;
  }

  public Expression getLeft() {
    return left;
  }

  public Expression getRight() {
    return right;
  }
}
