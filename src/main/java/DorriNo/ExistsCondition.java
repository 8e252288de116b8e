package DorriNo;

/**
 * EXISTS under the name the column normalizer uses (the node is {@link ExistsExpression}).
 */
public interface ExistsCondition {
}
