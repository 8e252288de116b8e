/*
 * ISNULL scalar function with exactly two arguments. It returns the second argument when the first
 * is missing or empty, optionally converted to the caller's target type.
 */
package DorriNo;

class IsNullFunction extends ScalarFunction {

    /**
     * Value reported by isNullable; the no-argument constructor sets it to false.
     */
    private boolean nullable;

    public IsNullFunction() {
        this(false);
    }

    public IsNullFunction(boolean nullable) {
        super("ISNULL", -99, 2, 2);
        this.nullable = nullable;
    }

    @Override
    public Object evaluate(FunctionContext context, Object[] columnValues) throws Exception {
        checkArguments(columnValues);
        Object result = null;
        // A first value whose text form is empty counts as missing, just like null.
        if ((columnValues[0] == null) || (converter.asString(columnValues[0], null).length() <= 0)) {
            result = columnValues[1];
        } else {
            result = columnValues[0];
        }
        DataTypeInfo targetTypeInfo = context.getTargetType();
        // Without a target type the chosen value is returned as is; with one, it is converted
        // using the target's type id and length.
        if (targetTypeInfo != null) {
            return converter.convert(result, targetTypeInfo.typeId, targetTypeInfo.length, null);
        }
        return result;
    }

    @Override
    public boolean isNullable() {
        return nullable;
    }
}
