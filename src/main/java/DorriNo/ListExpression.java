package DorriNo;

/**
 * A value list under the name the filter helpers use (the node is {@link ExpressionList}).
 */
public interface ListExpression {
  Expression[] getItems();
}
