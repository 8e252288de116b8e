/*
 * Implements a one-argument ACOS scalar function. It parses the argument as a float and returns
 * its arc cosine as text.
 */
package DorriNo;

public class AcosFunction extends StringFunction implements ScalarEvaluator {
   @Override
   public String evaluate(String[] args) throws DriverException {
      if (args.length != 1) {
         throw ErrorFactory.create("ACOS", "You must set one parameter.");
      } else {
         float[] values = new float[1];
         if (!NumberParser.tryParse(args[0], values)) {
            NumberParser.reportInvalidArgument("ACOS", args[0]);
         }

         // Inputs outside -1 to 1 give null rather than NaN. For example, 0.5 returns the string
         // form of Math.acos(0.5), about 1.047.
         return -1.0F > values[0] ? null : (values[0] > 1.0F ? null : "" + Math.acos(values[0]));
      }
   }
}
