/*
 * Evaluates SIN on one argument, read as radians, and returns null when the argument is null.
 */
package DorriNo;

import java.sql.Types;

/**
 * Implements SIN(number) function.
 */
public class SinFunction extends ScalarFunction {

	public SinFunction() {
		super("SIN", Types.DOUBLE, 1, 1);
	}

	@Override
	public Object evaluate(FunctionContext context, Object[] args) throws Exception {
		// check argument count and type
		checkArguments(args);

		if (isNull(args[0])) {
			return null;
		} else {
			// For example, an argument of 0 gives 0.0.
			return Math.sin(converter.toDouble(args[0], 0.0));
		}
	}
}
