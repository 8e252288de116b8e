/*
 * Names the two ways criteria combine; toString upper-cases the constant, so Or prints as OR in
 * SQL text.
 */
package DorriNo;

/**
 * The operator joining two criteria; written in upper case.
 */
public enum LogicalOperator {
  And, Or;

  @Override
  public String toString() {
    return name().toUpperCase();
  }
}
