/*
 * MONTHNAME returns the English month name of its one argument, converting values that are not
 * already dates; null or empty input gives null.
 */
package DorriNo;

import java.sql.Types;

public class MonthNameFunction extends ScalarFunction {

  private static String[] monthNames=new String[] { "January", "February", "March", "April", "May", "June", "July", "August",
      "September", "October", "November", "December" };

  public MonthNameFunction() {
    super("MONTHNAME", Types.VARCHAR, 1, 1);
  }

  @Override
  public Object evaluate(FunctionContext context, Object[] args) throws Exception {
    if(isNull(args[0]) || converter.asString(args[0], null).length()==0) return null;
    DateTimeValue date;
    if(args[0] instanceof DateTimeValue) {
      date=(DateTimeValue)args[0];
    } else {
      date=converter.asDateTime(args[0], null);
    }
    // getMonth is treated as 1-based: month 3 reads monthNames[2], March.
    return monthNames[date.getMonth()-1];
  }

}
