package DorriNo;

/**
 * Interface to check equivalence of query expressions and
 * conditions.
 *
 */
interface ExpressionEquivalence {

	/**
	 * Unifies the given two expressions or conditions and returns the result.
	 *
	 * @param left query expression,
	 *
	 * @param right query expression.
	 */
	Node unify(final Node left, final Node right);

	/**
     * Returns {@code true} if the given expressions or conditions are equivalent.
     * 
     * @param left
     *            expression to be compared,
     * 
     * @param right other query expression.
     */
	boolean isEquivalent(final Node left, final Node right);
}
