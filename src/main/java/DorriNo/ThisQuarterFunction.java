/*
 * THIS_QUARTER gives the current quarter as a range from its first day to the first day of the
 * next quarter, each formatted with the context's date formatter.
 */
package DorriNo;

class ThisQuarterFunction extends DateRangeFunction {

  public ThisQuarterFunction(FunctionContext root) {
    super(root);
  }

  @Override
  public String getName() {
    return "THIS_QUARTER";
  }

  // First day of the current quarter.
  @Override
  public TypedValue getStart() {
    DateTimeValue dbv=new DateTimeValue();
    // Example: in May, (5-1)%3 is 1, so the date steps back one month to April.
    dbv.addMonths(-1*((dbv.getMonth()-1)%3));
    dbv=new DateTimeValue(dbv.getYear(), dbv.getMonth(), 1, 0, 0, 0);
    return new TypedValue(ValueType.DATETIME, context.getDateFormatter().format(dbv));
  }

  // First day of the following quarter.
  @Override
  public TypedValue getEnd() {
    DateTimeValue dbv=new DateTimeValue();
    // Example: in May, 3-1 is 2, so the date steps forward two months to July.
    dbv.addMonths(3-((dbv.getMonth()-1)%3));
    dbv=new DateTimeValue(dbv.getYear(), dbv.getMonth(), 1, 0, 0, 0);
    return new TypedValue(ValueType.DATETIME, context.getDateFormatter().format(dbv));
  }

}
