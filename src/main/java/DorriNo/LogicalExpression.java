/*
 * Lets callers read an AND/OR node's two operands and its operator without depending on the node's
 * class.
 */
package DorriNo;

/**
 * Two criteria joined by AND or OR (the node is {@link BinaryCriteria}).
 */
public interface LogicalExpression {
  Expression getLeft();

  Expression getRight();

  LogicalOperator getOperator();
}
