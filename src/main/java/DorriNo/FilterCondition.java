/*
 * A single accessor that gives the side of the comparison holding the values.
 */
package DorriNo;

/**
 * A comparison as a filter: its operand is the value side (a literal or a value list).
 */
public interface FilterCondition {
  Expression getOperand();
}
