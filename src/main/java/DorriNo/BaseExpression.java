/*
 * Abstract syntax-tree node shared by expression classes; it adds no members.
 */
package DorriNo;

public abstract class BaseExpression extends SyntaxNode {
}
