package DorriNo;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Types;

public class StrFunction extends ScalarFunction
{
   /**
    * Construct the STR function
    */
   public StrFunction() {
	   super("STR", Types.VARCHAR, 1, 3);
   }

   /** {@inheritDoc} */
@Override
public Object evaluate(final FunctionContext context, final Object[] params) throws Exception { 
     checkArguments(params);
     double value = 0.0;
     try {
        value = StrFunction.converter.toDouble(params[0], 0.0);
     }
     catch (Exception e) {
        throw FunctionErrors.create("Function", FunctionErrors.localize("You must provide a number to convert."));
     }


     // Default width is 10. A negative width is rejected, and a width of 0 returns null.
     int length = 10;
     if (params.length > 1) {
        length = StrFunction.converter.toInt(params[1], 0);
        if (length < 0) {
           throw FunctionErrors.create("Function", FunctionErrors.localize("You must specify a positive number for the length."));
        }
     }

     if (length == 0) {
        return null;
     }

     int decimal = -1;
     if (params.length > 2) {
        decimal = StrFunction.converter.toInt(params[2], 0);
        if (decimal < 0) {
           throw FunctionErrors.create("Function", FunctionErrors.localize("You must provide a positive number for the decimal parameter."));
        }
        // Requested decimals are capped at 16.
        if (decimal > 16) {
           decimal = 16;
        }
     }

     // First lets prepare the value (by pre-formatting it a bit)
     String negativeChar = "";
     // The minus sign uses one position of the width.
     if (value < 0) {
        negativeChar = "-";
        value = Math.abs(value);
        length--;
     }

     // A fraction that rounds up to one at the requested decimals carries into the integer part.
     if (decimal > 0) {
        value = roundTo(decimal, value);
     }

     // truncate the right side off
     long precleanedPreNumber = toLongValue(Math.floor(value));

     String cleanChar = "";

     // If the integer part does not fit, the width is filled with asterisks. For example, 12345 at
     // width 3 gives "***", and -12345 at width 3 gives "**".
     if (toText(precleanedPreNumber).length() > length) {
        while (length-- > 0) {
           cleanChar += "*";
        }
        return cleanChar;
     }

     String preNumber = toText(precleanedPreNumber);

     int remaingSpaceLength = length - preNumber.length();

     // The integer part is truncated, not rounded, but for the carry above. For example, 3.9 gives
     // "3" when no decimals are asked for or at most one position is left.
     if (decimal <= 0) {
        //No decimal requested
        return negativeChar + preNumber;
     }
     else if (remaingSpaceLength <= 1) {
        //No space left
        return negativeChar + preNumber;
     }
     else {

        //subtract the one for the decimal point
        remaingSpaceLength--;
        String postNumber = preNumber + ".";

        //Now take the fractional part
        double postvalue = value % 1.0;

        postvalue = roundTo(decimal, postvalue);

        // truncate this to this length
        remaingSpaceLength = Math.min(remaingSpaceLength, decimal);
        // Adding 1 before scaling keeps leading zeros of the fraction, and substring(1) drops that
        // 1. For example, 0.25 at 2 places gives 1.25*100=125, so "25". The decimal text is scaled,
        // so 0.15 gives 115 and not the 114.99... of the binary value.
        return negativeChar + postNumber + toText(BigDecimal.valueOf(postvalue + 1).movePointRight(remaingSpaceLength).longValue()).substring(1);

     }

  }

   /**
    * Utility method to convert a double to a long
    */
   private static long toLongValue(final double value)
   {
      return(new Double(value)).longValue();
   }

   /** Handy method to convert to text */
   private static String toText(final long i)
   {
      return i + "";
   }

   /** Handy method to round to the decimal level that you want */
   private static double roundTo(final int roundTo, final double v)
   {
      // new BigDecimal(double) takes the exact binary value, so HALF_UP rounds that value and not
      // its decimal text.
      final BigDecimal bd = new BigDecimal(v);
      return bd.setScale(roundTo, RoundingMode.HALF_UP).doubleValue();
   }

}
