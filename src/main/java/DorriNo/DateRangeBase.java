/*
 * Sends evaluateStart and evaluateEnd to getStartDate and getEndDate, so a subclass implements
 * only those two methods and getName.
 */
package DorriNo;

/**
 * A date range whose start and end are getStartDate and getEndDate.
 */
abstract class DateRangeBase extends DateRange {

    DateRangeBase(FunctionContext context) {
        super(context);
    }

    public abstract TypedValue getStartDate();

    public abstract TypedValue getEndDate();

    @Override
    public TypedValue evaluateStart() {
        return getStartDate();
    }

    @Override
    public TypedValue evaluateEnd() {
        return getEndDate();
    }
}
