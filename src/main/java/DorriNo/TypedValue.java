/*
 * Pairs a value with its ValueType; both are fixed at construction.
 */
package DorriNo;

/**
 * A value with its type.
 */
class TypedValue {

    final ValueType type;
    final Object value;

    TypedValue(ValueType type, Object value) {
        this.type = type;
        this.value = value;
    }
}
