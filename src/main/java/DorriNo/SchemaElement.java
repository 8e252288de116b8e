package DorriNo;

/**
 * A part of a table's schema that DDL is written for: a column definition or an ALTER TABLE action.
 */
public abstract class SchemaElement extends SyntaxNode {
}
