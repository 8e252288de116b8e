/*
 * Callback that takes each value read, with its expression node and scope.
 */
package DorriNo;

/**
 * Receives the values a path expression reader reads: each value with the expression node and the
 * scope it was read for.
 */
interface ValuePort {
  void put(ExpressionNode expression, int scope, String value);
}
