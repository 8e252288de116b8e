/*
 * Returns the last day of the quarter containing a date, optionally shifted by a whole number of
 * quarters given as the second argument.
 */
package DorriNo;

import java.sql.Types;

/**
 * LDQUARTER function.
 *
 *
 */
public class LastDayOfQuarterFunction extends ScalarFunction {

    /**
     * Creates an instance of LDQUARTER scalar function.
     */
    public LastDayOfQuarterFunction() {
        super("LDQUARTER", Types.DATE, 1, 2);
    }

    /**
     * Evaluates this LDQUARTER function.
     * <p>
     * <i>The last day of quarter(p1,p2).</i>
     *
     * @param context contextual information for evaluation,
     * @param values array of evaluated input values for function.
     *
     * @return result of this function.
     *
     * @throws Exception
     *         if evaluation fails.
     */
    @Override
    public Object evaluate(final FunctionContext context, final Object[] values) throws Exception {
        checkArguments(values);
        DateTimeValue dateTime = converter.toDateTime(values[0], DateTimeValue.now());
        if (values.length >= 2) {
            int quarter = converter.toInt(values[1], 0);
            // Each quarter adds three months, so a shift of 1 moves May 15 to August 15.
            dateTime.addMonths(quarter * 3);
        }
        // Move to the last month of the quarter.
        dateTime.addMonths(2 - (dateTime.getMonth() - 1) % 3);
        // After the step above, August gives (8 - 1) % 3 = 1, so one month is added to reach
        // September, and the day becomes getDaysInMonth, 30.
        return new DateTimeValue(dateTime.getYear(), dateTime.getMonth(), dateTime.getDaysInMonth());
    }
}
