/*
 * Scalar MONTH function with exactly one argument: null passes through as null, and anything else
 * is converted to DateTimeValue and its getMonth result returned.
 */
package DorriNo;

import java.sql.Types;

public class MonthFunction extends ScalarFunction {

	public MonthFunction() {
		super("MONTH", Types.INTEGER, 1, 1);
	}

	@Override
	public Object evaluate(FunctionContext context, Object[] args) throws Exception {

		checkArguments(args);

		if (this.isNull(args[0])) {
			return null;
		}

		return this.converter.convert(args[0], new DateTimeValue()).getMonth();
	}
}
