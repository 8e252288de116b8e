/*
 * Gives the query restriction access to a column's name.
 */
package DorriNo;

/**
 * A column under the name the query restriction uses (the node is {@link ColumnReference}).
 */
public interface ColumnExpression {
  String getName();
}
