/*
 * Named date range THIS_MONTH that starts at 00:00:00 on day 1 of the month taken from a freshly
 * built DateTimeValue and ends at 00:00:00 on day 1 of the month after. Each bound is converted
 * through the inherited converter into a DATETIME TypedValue.
 */
package DorriNo;

/**
 * Date range covering the current month.
 */
class ThisMonthDateRange extends DateRangeBase {

    /**
     * Initializes a new instance of the {@code ThisMonthDateRange} class.
     * @param parent The parent context.
     */
    public ThisMonthDateRange(FunctionContext parent) {
        super(parent);
    }

    /**
     * Gets the predefined date range name.
     * 
     * @return The range name.
     */
    @Override
    public String getName() {
        return "THIS_MONTH";
    }

    /**
     * Calculates the start date for this time period.
     * 
     * @return The start date for the calculated range.
     */
    @Override
    public TypedValue getStartDate() {
        DateTimeValue currentDateTime = new DateTimeValue();
        DateTimeValue thisMonth = new DateTimeValue(currentDateTime.getYear(),
            currentDateTime.getMonth(), 1, 0, 0, 0);
        return new TypedValue(ValueType.DATETIME,
            this.converter.getTypeConverter().convert(thisMonth));
    }

    /**
     * Calculates the end date for this time period.
     * 
     * @return The end date for the calculated range.
     */
    @Override
    public TypedValue getEndDate() {
        DateTimeValue currentDateTime = new DateTimeValue();
        // Year and month are read after addMonths, so any year carry it performs, for example
        // month 12 to month 1, reaches the end date; day and time are then reset to day 1 at
        // 00:00:00.
        currentDateTime.addMonths(1);
        DateTimeValue nextMonth = new DateTimeValue(currentDateTime.getYear(),
            currentDateTime.getMonth(), 1, 0, 0, 0);
        return new TypedValue(ValueType.DATETIME,
            this.converter.getTypeConverter().convert(nextMonth));
    }
}
