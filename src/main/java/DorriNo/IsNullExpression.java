package DorriNo;

import java.util.Collections;
import java.util.List;

/**
 * operand IS [NOT] NULL.
 */
public class IsNullExpression extends Criteria implements NullCondition {

  private final Expression operand;
  private final boolean negated;

  public IsNullExpression(Expression operand, boolean negated) {
    this.operand = operand;
    this.negated = negated;
  }

  public Expression getOperand() {
    return operand;
  }

  public boolean isNegated() {
    return negated;
  }

  @Override
  public List<? extends Node> getChildren() {
    return Collections.singletonList(operand);
  }

  @Override
  public String toString() {
    return operand + (negated ? " IS NOT NULL" : " IS NULL");
  }
}
