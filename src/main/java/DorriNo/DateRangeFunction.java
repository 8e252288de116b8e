/*
 * Sends evaluateStart and evaluateEnd to getStart and getEnd, so a subclass implements only those
 * two methods and getName.
 */
package DorriNo;

/**
 * A date range whose start and end are getStart and getEnd.
 */
abstract class DateRangeFunction extends DateRange {

    DateRangeFunction(FunctionContext context) {
        super(context);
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
