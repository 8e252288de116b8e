/*
 * Carries two values, read-only, for the length of one evaluation.
 */
package DorriNo;

/**
 * What a function or a date range sees while it is evaluated: the converter of the statement (with
 * its date format) and the type the result goes to, if the caller names one.
 */
class FunctionContext {

    private final ValueConverter converter;
    private final DataTypeInfo targetType;

    FunctionContext(ValueConverter converter, DataTypeInfo targetType) {
        this.converter = converter;
        this.targetType = targetType;
    }

    /** The type the result is converted to, or null. */
    DataTypeInfo getTargetType() {
        return targetType;
    }

    ValueConverter getConverter() {
        return converter;
    }

    /**
     * Both date accessors return the converter's type converter, so they give the same object, and
     * both need a non-null converter.
     */
    DateFormatter getDateFormatter() {
        return converter.getTypeConverter();
    }

    DateFormatter getDateConverter() {
        return converter.getTypeConverter();
    }
}
