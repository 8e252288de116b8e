package DorriNo;

/**
 * IS [NOT] NULL under the name the column normalizer uses (the node is {@link IsNullExpression}).
 */
public interface NullCondition {
}
