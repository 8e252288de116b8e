/*
 * Lets a subclass rewrite a statement in place by overriding visitExpression or visitCriteria; the
 * defaults return their input, so the base visitor changes nothing.
 */
package DorriNo;

/**
 * Walks the clauses of a statement: each expression of the select list, then the WHERE criteria
 * (also when there are none), replacing each with what the visit returns. {@link #clause} says
 * which clause is being visited.
 */
public abstract class StatementVisitor {

  protected ClauseType clause;

  /** Visits the statement's clauses; returns true once they are visited. */
  protected boolean visitUpdate(SqlStatement statement) throws Exception {
    SelectStatement select = statement.getSelect();
    if (select != null) {
      clause = ClauseType.SELECT;
      ExpressionList<Expression> columns = select.getColumns();
      for (int i = 0; i < columns.size(); i++) {
        // An override must return an Expression for a select-list item, or this cast throws
        // ClassCastException.
        columns.set(i, (Expression) visitExpression(columns.get(i)));
      }
    }
    // Runs for every statement, SELECT or not, and passes null when there are no criteria; the
    // returned value, null included, replaces the criteria.
    clause = ClauseType.CRITERIA;
    statement.setCriteria(visitCriteria(statement.getCriteria()));
    clause = null;
    return true;
  }

  protected ExpressionNode visitExpression(ExpressionNode expression) throws Exception {
    return expression;
  }

  protected Criteria visitCriteria(Criteria criteria) throws Exception {
    return criteria;
  }
}
