package DorriNo;

/**
 * The expression nodes under the name the statement visitor uses.
 */
public abstract class ExpressionNode extends BaseExpression {
}
