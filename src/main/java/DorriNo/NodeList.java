package DorriNo;

/**
 * A list of nodes under the name the ALTER TABLE operations use.
 */
public class NodeList<T> extends ExpressionList<T> {
}
