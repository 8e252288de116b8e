package DorriNo;

/**
 * A literal under the name some callers use (the node is {@link LiteralExpression}).
 */
public interface Literal {
}
