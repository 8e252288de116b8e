/*
 * Enumerates value types; only DATETIME is defined.
 */
package DorriNo;

/**
 * The type of a TypedValue.
 */
enum ValueType {
    DATETIME
}
