/*
 * Pairs a predicate's column with its value side.
 */
package DorriNo;

/**
 * A predicate on a column with a value side: the IN node ({@link ColumnListCriteria}).
 */
public interface ColumnPredicate {
  Expression getValue();

  ColumnReference getColumn();
}
