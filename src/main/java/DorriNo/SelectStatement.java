/*
 * Models a parsed SELECT: the select list, the tables in FROM order with join details on the later
 * ones, the inherited criteria and an optional limit. toString rebuilds SQL from these parts, and
 * SelectExecutor runs that text when the statement carries no text of its own.
 */
package DorriNo;

import java.util.ArrayList;
import java.util.List;

/**
 * SELECT list FROM tables [WHERE criteria] [LIMIT n]. The first table is the statement's table;
 * the others follow it after a comma or a JOIN. The limit is -1 when there is none.
 */
public class SelectStatement extends QueryStatement {

  private final ExpressionList<Expression> columns = new ExpressionList<Expression>();
  private final List<TableReference> tables = new ArrayList<TableReference>();
  private int limit = -1;

  @Override
  public StatementType getType() {
    return StatementType.SELECT;
  }

  @Override
  public SelectStatement getSelect() {
    return this;
  }

  public ExpressionList<Expression> getColumns() {
    return columns;
  }

  public List<TableReference> getTables() {
    return tables;
  }

  @Override
  public TableReference getTable() {
    // The first table in FROM, or null for a select without FROM.
    return tables.isEmpty() ? null : tables.get(0);
  }

  public String getTableName() {
    return tables.isEmpty() ? null : tables.get(0).getName();
  }

  public int getLimit() {
    return limit;
  }

  public void setLimit(int limit) {
    this.limit = limit;
  }

  @Override
  public String toString() {
    StringBuilder text = new StringBuilder("SELECT ");
    for (int i = 0; i < columns.size(); i++) {
      Expression column = columns.get(i);
      text.append(i > 0 ? ", " : "").append(column);
      if (column.getAlias() != null) {
        text.append(" AS ").append(Expression.quote(column.getAlias()));
      }
    }
    for (int i = 0; i < tables.size(); i++) {
      TableReference table = tables.get(i);
      // A later table with no join type came after a comma; a table with a join type is written as
      // a JOIN with its ON condition.
      if (i == 0) {
        text.append(" FROM ").append(table);
      } else if (table.getJoinType() == null) {
        text.append(", ").append(table);
      } else {
        text.append(" ").append(table.getJoinType()).append(" JOIN ").append(table).append(" ON ")
            .append(table.getJoinCondition());
      }
    }
    if (getCriteria() != null) {
      text.append(" WHERE ").append(getCriteria());
    }
    // Only a negative limit is left out: limit 5 ends the text with " LIMIT 5", and 0 still writes
    // " LIMIT 0".
    return limit < 0 ? text.toString() : text + " LIMIT " + limit;
  }

  /** The syntax tree of the statement: the statement itself. */
  public SyntaxNode getSyntax() {
    return this;
  }
}
