/*
 * Decides whether a column reference names an expression of a select list, comparing names without
 * regard to case.
 */
package DorriNo;

/**
 * Matches a column reference to an expression of a select list: by the expression's alias, or by
 * the name (and the qualifier when both have one) of a column.
 */
final class ColumnMatcher {

  boolean matches(ColumnReference ref, Expression expression) {
    // An alias matches only an unqualified reference, so t.total never matches an expression
    // aliased total.
    if (ref.getQualifier() == null && StringUtil.equalsIgnoreCase(ref.getName(), expression.getAlias())) {
      return true;
    }
    return expression instanceof ColumnReference
        && StringUtil.equalsIgnoreCase(ref.getName(), expression.getName())
        && (ref.getQualifier() == null || expression.getQualifier() == null
            || StringUtil.equalsIgnoreCase(ref.getQualifier(), expression.getQualifier()));
  }
}
