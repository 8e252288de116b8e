/*
 * Writing defers to the node's toString, so each node type decides its own SQL.
 */
package DorriNo;

/** Writes a syntax node as SQL text. */
class SqlWriter {
	String write(SyntaxNode node) {
		return node.toString();
	}
}
