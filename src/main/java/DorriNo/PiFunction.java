package DorriNo;

/**
 * Represents the SQL <b>PI()</b> function.
 */
public class PiFunction extends SqlFunction
{
	/**
	 * Creates a pi function.
	 */
	public PiFunction()
	{
		super("PI", 8, 0, 0);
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
