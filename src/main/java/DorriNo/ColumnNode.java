/*
 * Exposes the name of a column that an ALTER TABLE operation works on.
 */
package DorriNo;

/**
 * A column of an ALTER TABLE operation (the node is {@link ColumnReference}).
 */
public interface ColumnNode {
  String getName();
}
