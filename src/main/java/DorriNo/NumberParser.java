/*
 * Parses number text into a one-element array with a boolean success flag, and raises the driver's
 * not-a-number error through reportInvalidArgument.
 */
package DorriNo;

/**
 * Reads numbers of the string formatter functions.
 */
class NumberParser {

    /** Puts the number into result[0]; false when the text is no number. */
    static boolean tryParse(String text, float[] result) {
        double[] value = new double[1];
        boolean ok = tryParse(text, value);
        // On failure value[0] is still 0.0, so result[0] becomes 0 too.
        result[0] = (float) value[0];
        return ok;
    }

    static boolean tryParse(String text, double[] result) {
        try {
            // Null text fails on trim and is caught like any parse error; Double.parseDouble also
            // accepts forms such as 1e3 or NaN.
            result[0] = Double.parseDouble(text.trim());
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    static void reportInvalidArgument(String function, String value) throws DriverException {
        // Never returns normally; the function name is passed first and again as placeholder {1}.
        throw ErrorFactory.create(function, "The value '{0}' of function {1} is not a number.", value, function);
    }
}
