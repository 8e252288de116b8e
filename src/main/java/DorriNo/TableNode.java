/*
 * Lets ALTER TABLE code read a table's name without knowing its node class.
 */
package DorriNo;

/**
 * A table of an ALTER TABLE operation (the node is {@link TableReference}).
 */
public interface TableNode {
  String getName();
}
