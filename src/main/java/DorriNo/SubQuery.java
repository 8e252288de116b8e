/*
 * Wraps a SelectStatement so it can stand as an expression; toString puts the select's text in
 * parentheses so it nests inside the outer SQL.
 */
package DorriNo;

/**
 * A SELECT inside an expression: IN (SELECT ...), EXISTS (SELECT ...) or a scalar (SELECT ...).
 */
public class SubQuery extends Expression {

  private final SelectStatement select;

  public SubQuery(SelectStatement select) {
    this.select = select;
  }

  public SelectStatement getSelect() {
    return select;
  }

  @Override
  public String toString() {
    return "(" + select + ")";
  }
}
