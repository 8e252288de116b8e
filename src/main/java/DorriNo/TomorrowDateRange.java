package DorriNo;

/**
 * A date range that specifies all the dates of tomorrow.
 *
 */
class TomorrowDateRange	extends DateRange
{
	/**
	 * Creates a new tomorrow date range.
	 * @param context The function context.
	 */
	public TomorrowDateRange(FunctionContext context)
	{
		super(context);
	}

	@Override
	public String getName()
    {
	    return "TOMORROW";
    }

	@Override
	public TypedValue evaluateStart()
    {		
		// Rebuilding the value from year, month and day drops the time of day, so the start is
		// tomorrow at 00:00:00.
		DateTimeValue begin = new DateTimeValue();
		begin.addDays(1);
		
		DateTimeValue start = new DateTimeValue(
				begin.getYear(),
				begin.getMonth(),
				begin.getDay(),
				0,
				0,
				0);			
			
		return new TypedValue(ValueType.DATETIME, context.getDateConverter().convert(start));
    }

	@Override
	public TypedValue evaluateEnd()
    {			
		// The end is two days ahead at 00:00:00, the first instant after tomorrow. If today is day
		// 10, the start is day 11 and the end is day 12.
		DateTimeValue end = new DateTimeValue();
		end.addDays(2);
		
		DateTimeValue dayAfterTomorrow = new DateTimeValue(
				end.getYear(),
				end.getMonth(),
				end.getDay(),
				0,
				0,
				0);
			
		return new TypedValue(ValueType.DATETIME, context.getDateConverter().convert(dayAfterTomorrow));
    }
}
