/*
 * Represents two criteria joined by a logical operator, with both sides exposed as children for
 * tree walks.
 */
package DorriNo;

import java.util.Arrays;
import java.util.List;

/**
 * Two criteria joined by AND or OR.
 */
public class BinaryCriteria extends Criteria implements LogicalExpression {

  private final Expression left;
  private final LogicalOperator operator;
  private final Expression right;

  /**
   * Both sides are cast to Expression, so a node that isn't one throws ClassCastException here.
   */
  public BinaryCriteria(Node left, LogicalOperator operator, Node right) {
    this.left = (Expression) left;
    this.operator = operator;
    this.right = (Expression) right;
  }

  public Expression getLeft() {
    return left;
  }

  public LogicalOperator getOperator() {
    return operator;
  }

  public Expression getRight() {
    return right;
  }

  @Override
  public List<? extends Node> getChildren() {
    return Arrays.asList(left, right);
  }

  /**
   * Every pair is parenthesized, so nesting shows in the text. For example, (a AND b) OR c prints
   * as "((a AND b) OR c)".
   */
  @Override
  public String toString() {
    return "(" + left + " " + operator + " " + right + ")";
  }
}
