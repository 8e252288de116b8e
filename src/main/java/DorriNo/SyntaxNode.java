package DorriNo;

/**
 * A node of a parsed SQL text.
 */
public abstract class SyntaxNode extends Node {
}
