/*
 * Implements LAST_YEAR, a TIMESTAMP function that takes no arguments.
 */
package DorriNo;

import java.sql.Types;

public class LastYearFunction extends ScalarFunction {
   public LastYearFunction() {
      super("LAST_YEAR", Types.TIMESTAMP, 0, 0);
   }

   @Override
   public Object evaluate(FunctionContext context, Object[] args) throws Exception {
      this.checkArguments(args);
      DateTimeValue now = DateTimeValue.now();
      // Only the year, month and day are copied, so the time of day is dropped before one year is
      // subtracted.
      DateTimeValue date = new DateTimeValue(now.getYear(), now.getMonth(), now.getDay());
      date.addYears(-1);
      return date;
   }
}
