package DorriNo;

/**
 * A predicate of a WHERE or ON clause: comparison, IN, IS NULL, EXISTS, BETWEEN, NOT, AND, OR.
 */
public abstract class Criteria extends Condition {
}
