/*
 * Splits a call's argument array into the value and the parameters that are passed to the
 * two-argument evaluate.
 */
package DorriNo;

import java.util.Arrays;

/**
 * A string formatter that reads its first argument as the value and the rest as parameters.
 */
abstract class AbstractStringFunction implements ScalarEvaluator {

    @Override
    public String evaluate(String[] args) throws DriverException {
        // No arguments gives a null value and no parameters. For example, ["a","b","c"] gives the
        // value "a" and the parameters ["b","c"].
        return evaluate(args.length == 0 ? null : args[0], Arrays.copyOfRange(args, Math.min(1, args.length), args.length));
    }
}
