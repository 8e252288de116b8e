package DorriNo;

/**
 * A date range whose start and end are getStart and getEnd.
 */
abstract class DateRangeFunction extends DateRange {

    DateRangeFunction(FunctionContext root) {
        super(root);
    }

    public abstract TypedValue getStart();

    public abstract TypedValue getEnd();

    @Override
    public TypedValue evaluateStart() {
        return getStart();
    }

    @Override
    public TypedValue evaluateEnd() {
        return getEnd();
    }
}
