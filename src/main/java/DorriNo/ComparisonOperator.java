/*
 * Each constant carries the SQL text that ComparisonCriteria prints between the two sides and
 * returns from getOperatorText.
 */
package DorriNo;

/**
 * The operator of a comparison, with its SQL text.
 */
public enum ComparisonOperator {
  EQUAL("="), NOT_EQUAL("<>"), LESS_THAN("<"), LESS_THAN_OR_EQUAL("<="), GREATER_THAN(">"),
  GREATER_THAN_OR_EQUAL(">="), LIKE("LIKE"), NOT_LIKE("NOT LIKE"), IN("IN"), NOT_IN("NOT IN");

  private final String text;

  ComparisonOperator(String text) {
    this.text = text;
  }

  public String getText() {
    return text;
  }
}
