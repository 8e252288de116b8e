/*
 * Lets the report task read a table's name without depending on the node class.
 */
package DorriNo;

/**
 * A table of a statement under the name the report task uses (the node is {@link TableReference}).
 */
public interface TableRef {
  String getName();
}
