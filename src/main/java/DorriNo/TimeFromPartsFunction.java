/*
 * Implements TIMEFROMPARTS, which takes exactly five arguments: hour, minute, second, fraction and
 * precision. Each argument is converted to an int with its own error message, then the values are
 * checked in the order hour, minute, second, precision. The fraction itself is not range-checked.
 * The result is a time on 1 January 1970 whose last component is the fraction expressed in
 * thousandths of a second.
 */
package DorriNo;

import java.sql.Types;

public class TimeFromPartsFunction extends ScalarFunction {
   public TimeFromPartsFunction() {
      super("TIMEFROMPARTS", Types.TIME, 5, 5);
   }

   @Override
   public Object evaluate(FunctionContext context, Object[] args) throws Exception {
      this.checkArguments(args);

      int hour;
      try {
         hour = converter.asInt(args[0], 0);
      } catch (Exception e) {
         throw FunctionErrors.create("Function", FunctionErrors.localize("Hour is not a valid value."));
      }

      int minute;
      try {
         minute = converter.asInt(args[1], 0);
      } catch (Exception e) {
         throw FunctionErrors.create("Function", FunctionErrors.localize("Minutes is not a valid value."));
      }

      int second;
      try {
         second = converter.asInt(args[2], 0);
      } catch (Exception e) {
         throw FunctionErrors.create("Function", FunctionErrors.localize("Seconds is not a valid value."));
      }

      int fraction;
      try {
         fraction = converter.asInt(args[3], 0);
      } catch (Exception e) {
         throw FunctionErrors.create("Function", FunctionErrors.localize("Fraction is not valid."));
      }

      int precision;
      try {
         precision = converter.asInt(args[4], 0);
      } catch (Exception e) {
         throw FunctionErrors.create("Function", FunctionErrors.localize("Precision parameter is not valid."));
      }

      // Ranges are inclusive: hours 0 to 23, minutes and seconds 0 to 59, and precision 0 to 7.
      // The first failing check decides which error is thrown.
      if (hour >= 0 && hour <= 23) {
         if (minute >= 0 && minute <= 59) {
            if (second >= 0 && second <= 59) {
               if (precision >= 0 && precision <= 7) {
                  // pad or cut the fraction digits to the requested precision
                  String digits = fraction + "";
                  // With fraction 5 and precision 3, "5" is padded to "500". With fraction 12345
                  // and precision 2, it is cut to "12". Precision 0 gives an empty string and
                  // therefore 0.
                  if (precision > digits.length()) {
                     for(int i = precision - digits.length(); i > 0; --i) {
                        digits = digits + "0";
                     }
                  } else if (precision <= 0) {
                     digits = "";
                  } else {
                     digits = digits.substring(0, precision);
                  }

                  int fractionValue = 0;
                  if (!StringUtil.isNullOrEmpty(digits)) {
                     fractionValue = Integer.parseInt(digits);
                  }

                  // The digits are divided by 10^precision and scaled to thousandths, so "500" at
                  // precision 3 gives 500 and "12" at precision 2 gives 120. Digits past the third
                  // are dropped by integer division, so "1234567" at precision 7 gives 123.
                  return new DateTimeValue(1970, 1, 1, hour, minute, second, (int) (fractionValue * 1000L / (long) Math.pow(10, precision)));
               } else {
                  throw FunctionErrors.create("Function", FunctionErrors.localize("Value of precision does not fall into the valid range."));
               }
            } else {
               throw FunctionErrors.create("Function", FunctionErrors.localize("Value of seconds does not fall into the valid range."));
            }
         } else {
            throw FunctionErrors.create("Function", FunctionErrors.localize("Value of minute does not fall into the valid range."));
         }
      } else {
         throw FunctionErrors.create("Function", FunctionErrors.localize("Value of hour does not fall into the valid range."));
      }
   }
}
