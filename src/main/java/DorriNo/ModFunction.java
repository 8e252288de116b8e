/*
 * MOD scalar function with two arguments that computes the remainder, choosing the arithmetic type
 * from the operands' boxed types.
 */
package DorriNo;

public class ModFunction extends ScalarFunction {

    public ModFunction() {
        super("MOD", -99, 2, 2);
    }

    @Override
    public Object evaluate(FunctionContext context, Object[] columnValues) throws Exception {
        checkArguments(columnValues);
        // If either operand is null, the result is null.
        if (isNull(columnValues[0]) || isNull(columnValues[1])) {
            return null;
        }
        // Types are tried from widest to narrowest: Double, Float, Long, Short, then int. One
        // operand of a type is enough, so Long 7 and Integer 3 give long 1.
        if ((columnValues[0] instanceof Double) || (columnValues[1] instanceof Double)) {
            return converter.asDouble(columnValues[0], 0) % converter.asDouble(columnValues[1], 0);
        }
        if ((columnValues[0] instanceof Float) || (columnValues[1] instanceof Float)) {
            return converter.asFloat(columnValues[0], 0) % converter.asFloat(columnValues[1], 0);
        }
        if ((columnValues[0] instanceof Long) || (columnValues[1] instanceof Long)) {
            return converter.asLong(columnValues[0], 0) % converter.asLong(columnValues[1], 0);
        }
        if ((columnValues[0] instanceof Short) || (columnValues[1] instanceof Short)) {
            // Java promotes a short remainder to int, so this branch returns an Integer.
            return converter.asShort(columnValues[0], (short) 0) % converter.asShort(columnValues[1], (short) 0);
        }
        // The integer kinds throw ArithmeticException on a zero divisor, while the floating kinds
        // yield NaN.
        return converter.asInt(columnValues[0], 0) % converter.asInt(columnValues[1], 0);
    }
}
