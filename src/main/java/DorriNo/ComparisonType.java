/*
 * Constant names must match ComparisonOperator's, because ComparisonCriteria converts between them
 * with valueOf.
 */
package DorriNo;

/**
 * The kind of a comparison under the name the query restriction reads; one constant for each
 * {@link ComparisonOperator}.
 */
public enum ComparisonType {
  EQUAL, NOT_EQUAL, LESS_THAN, LESS_THAN_OR_EQUAL, GREATER_THAN, GREATER_THAN_OR_EQUAL, LIKE,
  NOT_LIKE, IN, NOT_IN
}
