/*
 * Adapts the value-plus-params call to the one-array evaluate: value "x" with params ["a","b"]
 * becomes ["x","a","b"], and empty params give ["x"].
 */
package DorriNo;

/**
 * A string formatter that reads all its arguments as one array; the value comes first.
 */
abstract class StringFunction implements ScalarEvaluator {

    @Override
    public String evaluate(String value, String[] params) throws DriverException {
        String[] args = new String[params.length + 1];
        args[0] = value;
        System.arraycopy(params, 0, args, 1, params.length);
        return evaluate(args);
    }
}
