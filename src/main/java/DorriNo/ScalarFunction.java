/*
 * Base for SQL scalar functions. A subclass passes its name and argument range, calls
 * checkArguments on the values it receives, and computes its result in evaluate. The static
 * converter is shared by every subclass.
 */
package DorriNo;

/**
 * A SQL scalar function: its name and the count of arguments it takes (its result type, a
 * java.sql.Types id, is read by nothing here). Subclasses evaluate it over the argument values.
 */
abstract class ScalarFunction implements FunctionDef {

    /** Converts the argument values. */
    static ValueConverter converter = new ValueConverter();

    private final String name;
    private final int minArguments;
    private final int maxArguments;

    ScalarFunction(String name, int typeId, int minArguments, int maxArguments) {
        this.name = name;
        this.minArguments = minArguments;
        this.maxArguments = maxArguments;
    }

    public abstract Object evaluate(FunctionContext context, Object[] values) throws Exception;

    /** Whether the result may be null. */
    public boolean isNullable() {
        return true;
    }

    protected boolean isNull(Object value) {
        return value == null;
    }

    /** The argument count must lie between the function's minimum and maximum. */
    protected void checkArguments(Object[] values) throws DriverException {
        // A null array counts as no arguments. With a range of 1 to 3 and four values, the error
        // gets "1 to 3" and "4"; when minimum and maximum are both 2, the expected part is just
        // "2".
        int count = values == null ? 0 : values.length;
        if (count < minArguments || count > maxArguments) {
            String expected = minArguments == maxArguments ? "" + minArguments : minArguments + " to " + maxArguments;
            throw FunctionErrors.create("Function", "The function {0} takes {1} argument(s), not {2}.", name, expected, "" + count);
        }
    }
}
