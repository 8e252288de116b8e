package DorriNo;

import java.sql.Types;

/**
 * Implements LTRIM(string) scalar function.
 */
public class LtrimFunction extends ScalarFunction {

	public LtrimFunction() {
		super("LTRIM", Types.VARCHAR, 1, 1);
	}

	@Override
	public Object evaluate(FunctionContext context, Object[] args) throws Exception {
		// check argument count and type
		checkArguments(args);

		// The argument is converted to text, with null as the fallback, before only its left side
		// is trimmed.
		return StringUtil.trimLeft(converter.toText(args[0], null));
	}
}
