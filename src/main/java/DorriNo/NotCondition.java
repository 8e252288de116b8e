/*
 * Negates one criterion in the SQL tree, exposing the operand both directly and as the node's only
 * child.
 */
package DorriNo;

import java.util.Collections;
import java.util.List;

/**
 * NOT over a criterion.
 */
public class NotCondition extends Criteria {

  private final Expression operand;

  public NotCondition(Node operand) {
    // The cast makes a node that is not an Expression fail here, at construction, with
    // ClassCastException.
    this.operand = (Expression) operand;
  }

  public Expression getOperand() {
    return operand;
  }

  @Override
  public List<? extends Node> getChildren() {
    return Collections.singletonList(operand);
  }

  @Override
  public String toString() {
    return "NOT " + operand;
  }
}
