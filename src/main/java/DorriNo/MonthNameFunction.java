package DorriNo;

public class MonthNameFunction extends ScalarFunction {

  private static String[] monthNames=new String[] { "January", "February", "March", "April", "May", "June", "July", "August",
      "September", "October", "November", "December" };

  public MonthNameFunction() {
    super("MONTHNAME", 12, 1, 1);
  }

  @Override
  public Object evaluate(FunctionContext fnc, Object[]aparamValues) throws Exception {
    // A null or empty input gives null.
    if(isNull(aparamValues[0]) || converter.asString(aparamValues[0], (String)null).length()==0) return null;
    DateTimeValue dbv;
    if(aparamValues[0] instanceof DateTimeValue) {
      dbv=(DateTimeValue)aparamValues[0];
    } else {
      dbv=converter.asDateTime(aparamValues[0], (DateTimeValue)null);
    }
    // getMonth is 1-based: month 3 gives "March".
    return monthNames[dbv.getMonth()-1];
  }

}
