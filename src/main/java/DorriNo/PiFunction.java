package DorriNo;

import java.sql.Types;

/**
 * Represents the SQL <b>PI()</b> function.
 */
public class PiFunction extends ScalarFunction
{
	/**
	 * Creates a pi function.
	 */
	public PiFunction()
	{
		super("PI", Types.DOUBLE, 0, 0);
	}

	@Override
	public Object evaluate(FunctionContext context, Object[] args)
		throws Exception
	{
		// Arguments are checked even though none are used.
		checkArguments(args);
		return Math.PI;
	}
}
