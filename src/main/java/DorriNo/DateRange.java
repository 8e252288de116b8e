/*
 * The base of the named date ranges. At construction each range takes the function context and
 * that context's value converter, and subclasses return the range's name together with its start
 * and end as TypedValues. DateRangeBase and DateRangeFunction map evaluateStart and evaluateEnd
 * onto their own abstract getters.
 */
package DorriNo;

/**
 * A named date range (TOMORROW, THIS_MONTH, ...): its start and the first instant after it, as
 * values in the context's date format. DateRangeBase and DateRangeFunction give the same two
 * under the names their ranges use.
 */
abstract class DateRange {

    protected final FunctionContext context;
    protected final ValueConverter converter;

    DateRange(FunctionContext context) {
        this.context = context;
        // Fetched once here, so subclasses use this converter rather than asking the context
        // again.
        this.converter = context.getConverter();
    }

    public abstract String getName();

    public abstract TypedValue evaluateStart();

    public abstract TypedValue evaluateEnd();
}
