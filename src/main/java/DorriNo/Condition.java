package DorriNo;

/**
 * A condition node (a WHERE or ON predicate) under the name the column normalizer uses.
 */
public abstract class Condition extends Expression {
}
