/*
 * The single method takes the already evaluated argument values in order and may throw any
 * exception.
 */
package DorriNo;

/**
 * A function an expression runs over its argument values (the scalar functions are ones).
 */
interface FunctionDef {

    Object evaluate(FunctionContext context, Object[] values) throws Exception;
}
