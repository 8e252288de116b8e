/*
 * Lists the five statement kinds that SqlStatement.getType reports.
 */
package DorriNo;

/**
 * The kind of a parsed statement.
 */
public enum StatementType {
  SELECT, INSERT, UPDATE, DELETE, ALTER
}
