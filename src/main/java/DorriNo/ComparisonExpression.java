/*
 * Concrete comparison node; the three-argument form bundles operator and sides into fresh operands
 * with no display name.
 */
package DorriNo;

/**
 * A comparison node (see {@link ComparisonCriteria} for its members).
 */
public class ComparisonExpression extends ComparisonCriteria {

  public ComparisonExpression(String displayName, ComparisonOperands operands) {
    super(displayName, operands);
  }

  public ComparisonExpression(Node left, ComparisonOperator operator, Node right) {
    this(null, new ComparisonOperands(operator, left, right));
  }
}
