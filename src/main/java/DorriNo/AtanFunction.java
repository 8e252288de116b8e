/*
 * Implements the ATAN function: exactly one argument is required, it is parsed as a number, and
 * the arc tangent in radians is returned as a decimal string.
 */
package DorriNo;

public class AtanFunction extends StringFunction implements FunctionHandler {

    @Override
    public String evaluate(String[] arguments) throws DriverException {
        if (arguments.length != 1) {
            throw ErrorFactory.create("ATAN", "You must set one parameter.");
        }
        double[] numbers = new double[1];
        if (!NumberParser.tryParse(arguments[0], numbers)) {
            NumberParser.reportInvalidArgument("ATAN", arguments[0]);
        }
        return "" + Math.atan(numbers[0]);
    }
}
