package DorriNo;

/**
 * The root of the SQL syntax tree: statements, tables and expressions.
 */
public abstract class Node {
}
