/*
 * Qualifies the columns of a parsed query and rewrites expression trees against a list of
 * reference expressions. normalize runs a ColumnQualifier that collects problems into a list, then
 * combineErrors folds them into one DriverException, which stays on the instance until getError
 * reads it. isAmbiguityError decides whether that error is labeled fatal. The static helpers do
 * not touch that state: qualifyAmbiguousColumns rebuilds unresolved function calls whose name is
 * unique in a list. rewriteExpression and rewriteCondition recurse through function arguments,
 * comparisons and conditions, swapping unresolved column references for their matches.
 */
package DorriNo;

import java.util.ArrayList;
import java.util.List;

public final class ColumnNormalizer {

    public static boolean enabled = false;

    /**
     * Stores exception raised during normalization.
     */
    private DriverException normalizationError;

    /**
     * Qualifies the columns of the specified query. Errors found during qualification are combined
     * and kept, see {@link #getError()}.
     *
     * @param queryNode query block used to qualify columns,
     * @param query query to be qualified,
     * @param connection metadata used to qualify columns.
     *
     * @return the given query.
     */
    public ParsedQuery normalize(final SelectStatement queryNode, final ParsedQuery query, final MetadataProvider connection) {
        // The qualifier appends problems to this list rather than throwing, so qualification runs
        // to the end and every problem is reported together.
        final List<Exception> exceptions = new ArrayList<Exception>();
        final ColumnQualifier columnQualifier = new ColumnQualifier(queryNode, connection, exceptions);
        columnQualifier.qualify(query);

        // Keep the collected errors to report them later; a query without errors clears them.
        this.normalizationError = null;
        // Any collected problem is folded into one DriverException; a run with none leaves
        // getError returning null, and each call replaces the previous run's error.
        if (exceptions.size() > 0) {
            this.normalizationError = combineErrors(exceptions);
        }

        // Returns the same instance it received; whatever qualification changes is made on that
        // object.
        return query;
    }

    /**
     * Returns error generated after normalization or {@code null} if errors not found.
     *
     * @return exception or {@code null}.
     */
    public Exception getError() {
        return this.normalizationError;
    }

    /**
     * Rewrites unresolved function calls of the specified list whose name occurs only once.
     * For functions of schema {@code UDF} the display name is used.
     * <br>
     * Note: This algorithm replaces elements of the specified list.
     *
     * @param columns list of columns.
     */
    public static void qualifyAmbiguousColumns(final ExpressionList<Expression> columns) throws Exception {
        // Collects every function call in the list, resolved or not, before any replacement, so
        // the name counts below are not affected by elements already swapped in the second loop.
        final List<FunctionCall> functions = new ArrayList<FunctionCall>();

        for (int i = 0; i < columns.size(); i++) {
            final Expression expr = columns.get(i);
            
            if (expr instanceof FunctionCall) {
                functions.add((FunctionCall) expr);
            }
        }
        for (int i = 0; i < columns.size(); i++) {
            final Expression expr = columns.get(i);

            if (!(expr instanceof FunctionCall)) {
                continue;
            }
            final FunctionCall func = (FunctionCall) expr;
            if (!func.isResolved()) {
                // The call itself is in the list, so count is at least 1, and 1 means no other
                // call shares its name; if SUM appears twice both stay unchanged, while a single
                // unresolved COUNT is rebuilt.
                int count = 0;

                for (int j = 0; j < functions.size(); j++) {
                	if (StringUtil.equalsSafe(functions.get(j).getName(), func.getName())) {
                        count++;
                    }
                }
                if (1 == count) {
                    // Calls in schema UDF keep their display name; any other call gets its plain
                    // name as display name.
                    final boolean udf = (func.getSchemaName() != null) && StringUtil.equalsSafe("UDF", func.getSchemaName());
                    String displayName = udf ? func.getDisplayName() : func.getName();
                    final FunctionCall qualfunc = new FunctionCall(func.getName(), displayName, 
                    		func.getArguments(), func.getOptions());
                    // Replacing by index keeps the list size, so the loop index stays valid.
                    columns.set(i, qualfunc);
                }
            }
        }
    }

    /**
     * Rewrites specified expression using provided expressions list.
     *
     * @param expr expression to be rewritten,
     * @param refs reference expressions.
     *
     * @return new expression.
     */
    public static Expression rewriteExpression(final Expression expr, final ExpressionList<Expression> refs) throws Exception {
        Expression rewritten = expr;

         if (expr instanceof FunctionCall) {
            final FunctionCall func = (FunctionCall) expr;
            final ExpressionList<Node> arguments = new ExpressionList<Node>();
            boolean modified = false;

            // A Condition that is also an Expression takes the condition branch, because this test
            // excludes it; other node kinds are copied as they are.
            for (final Node arg : func.getArguments()) {
                if (arg instanceof Expression && !(arg instanceof Condition)) {
                    final Expression exprNode = (Expression) arg;
                    final Expression rewrittenExpr = rewriteExpression(exprNode, refs);

                    arguments.add(rewrittenExpr);
                    if (rewrittenExpr != exprNode) {
                        modified = true;
                    }
                } else if (arg instanceof Condition) {
                    final Condition cond = (Condition) arg;
                    final Condition rewrittenCond = rewriteCondition(cond, refs);

                    arguments.add(rewrittenCond);
                    if (rewrittenCond != cond) {
                        modified = true;
                    }
                } else {
                    arguments.add(arg);
                }
            }
            // When no argument changed, the original call is returned, so callers can detect a
            // rewrite by identity.
            if (!modified) {
                return func;
            }
            rewritten = new FunctionCall(func.getName(), func.getDisplayName(), 
            		arguments, func.getOptions());
        } else if (expr instanceof ComparisonExpression) {
            final ComparisonExpression comp = (ComparisonExpression) expr;
            final ComparisonOperands operands = comp.getOperands();
            Node leftOperand = operands.getLeft();
            Node rightOperand = operands.getRight();

            if (leftOperand instanceof Expression) {
                leftOperand = rewriteExpression((Expression) leftOperand, refs);
            }
            if (rightOperand instanceof Expression) {
                rightOperand = rewriteExpression((Expression) rightOperand, refs);
            }
            // Comparisons are always rebuilt, even when neither operand changed.
            rewritten = new ComparisonExpression(comp.getDisplayName(), 
            		new ComparisonOperands(operands.getOperator(), leftOperand, rightOperand));
        } else if (expr instanceof Literal) {
            // Literals are left unchanged.

        } else if (expr instanceof ColumnReference) {
            final ColumnReference ref = (ColumnReference) expr;

            if (!ref.isResolved()) {
                final ColumnMatcher matcher = new ColumnMatcher();
                Expression match = null;

                // The first reference expression accepted by the ColumnMatcher wins; later matches
                // are ignored.
                for (final Expression exp : refs) {
                    if (matcher.matches(ref, exp)) {
                        match = exp;
                        break;
                    }
                }
                // For a column match, a qualifier already on ref is kept: t.a matched to x.a gives
                // t.a, while an unqualified a matched to x.a gives x.a.
                if (match instanceof ColumnReference) {
                    if (ref.getQualifier() != null) {
                        return new ColumnReference(ref.getQualifier(), match.getName());
                    }
                    return new ColumnReference(match.getQualifier(), match.getName());
                } else if (match instanceof FunctionCall && match.isResolved()) {
                    // A resolved function match comes back as a new call; any other match is
                    // returned as the shared instance from refs, and no match leaves the reference
                    // unchanged.
                    return new FunctionCall(match.getName(), match.getDisplayName(), 
                    		((FunctionCall) match).getArguments(), false, ((FunctionCall) match).getOptions());
                }
                if (null != match) {
                    rewritten = match;
                }
            } else {
                // Resolved references are still copied to a new object with the same qualifier and
                // name.
                rewritten = new ColumnReference(ref.getQualifier(), ref.getName());
            }
        } else if ((expr instanceof SubQuery) || (expr instanceof ParamNode)) {
            // Nothing to do.
        }
        return rewritten;
    }

    /**
     * Rewrites specified condition using provided expressions list.
     *
     * @param cond condition to be rewritten,
     * @param refs reference expressions.
     *
     * @return new condition.
     */
    private static Condition rewriteCondition(final Condition cond, final ExpressionList<Expression> refs) throws Exception {
        Condition rewritten = cond;

        // Only sides that are Conditions are rewritten here; other sides go into the new criteria
        // unchanged.
        if (cond instanceof BinaryCriteria) {
            final BinaryCriteria binary = (BinaryCriteria) cond;
            Node leftCond = binary.getLeft();
            Node rightCond = binary.getRight();

            if (leftCond instanceof Condition) {
                leftCond = rewriteCondition((Condition) leftCond, refs);
            }
            if (rightCond instanceof Condition) {
                rightCond = rewriteCondition((Condition) rightCond, refs);
            }
            rewritten = new BinaryCriteria(leftCond, binary.getOperator(), rightCond);
        } else if (cond instanceof NullCondition) {
            // Nothing to do.

        } else if (cond instanceof NotCondition) {
            final NotCondition not = (NotCondition) cond;
            final Node operand = not.getOperand();

            // A NOT whose operand is not a Condition is returned as the original object.
            if (operand instanceof Condition) {
                final Condition rewrittenCond = rewriteCondition((Condition) operand, refs);

                rewritten = new NotCondition(rewrittenCond);
            }
        } else if (cond instanceof ExistsCondition) {
            // Nothing to do.

        } else if (cond instanceof BetweenCondition) {
            final BetweenCondition between = (BetweenCondition) cond;
            Node leftCond = between.getLeft();
            Node rightCond = between.getRight();

            // The between bounds go through rewriteExpression, and the negated and symmetric flags
            // are carried over.
            if (leftCond instanceof Expression) {
                leftCond = rewriteExpression((Expression) leftCond, refs);
            }
            if (rightCond instanceof Expression) {
                rightCond = rewriteExpression((Expression) rightCond, refs);
            }
            rewritten = new BetweenCondition(leftCond, between.isNegated(), between.isSymmetric(), rightCond);
        }

        // Null, exists and any other condition kinds come back unchanged.
        return rewritten;
    }

    /**
     * Combines specified list of exceptions into single exceptions.
     *
     * @param exceptions list of exception.
     *
     * @return new combined exception.
     */
    private static DriverException combineErrors(final List<Exception> exceptions) {
        final StringBuilder messages = new StringBuilder();
        boolean fatal = false;

        for (final Exception ex : exceptions) {
            // Messages are joined in list order with line separators between them and none before
            // the first.
            if (messages.length() > 0) {
                messages.append(StringUtil.LINE_SEPARATOR);
            }
            messages.append(StringUtil.describe(ex));
            // Only the exception and its direct cause are tested; deeper causes are not examined.
            if (isAmbiguityError(ex)) {
                fatal = true;
            } else if (isAmbiguityError(ex.getCause())) {
                fatal = true;
            }
        }
        if (fatal) {
            return ErrorFactory.create("Fatal error on normalization", messages.toString());
        }
        return ErrorFactory.create("Common error on normalization", messages.toString());
    }

    /**
     * Returns {@code true} if the specified exception is an ambiguity error or any other
     * driver error except the unsupported normalization error.
     *
     * @param ex exception to verify.
     *
     * @return {@code true} if specified exception is treated as fatal.
     */
    public static boolean isAmbiguityError(final Throwable ex) {
        // Taken together, the three checks return true for any DriverException whose code is not
        // Normalization No Support Exception, including both ambiguity codes; null and other
        // exception types give false, since instanceof is false for null.
        if (ex instanceof DriverException) {
            if (StringUtil.equalsSafe("Column Ambiguous Exception", ((DriverException) ex).getCode())) {
                return true;
            }
        }
        if (ex instanceof DriverException) {
            if (StringUtil.equalsSafe("Table Ambiguous Exception", ((DriverException) ex).getCode())) {
                return true;
            }
        }
        if (ex instanceof DriverException && !StringUtil.equalsSafe("Normalization No Support Exception",
                ((DriverException) ex).getCode())) {
            return true;
        }
        return false;
    }
}
