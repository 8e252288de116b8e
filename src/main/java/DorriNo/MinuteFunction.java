package DorriNo;

public class MinuteFunction extends ScalarFunction
{
  public MinuteFunction()
  {
    super("MINUTE", 4, 1, 1);
  }

  @Override
  public Object evaluate(FunctionContext context, Object[] parameters) throws Exception
  {
    checkParameters(parameters);
    if (isNull(parameters[0])) {
      return null;
    }
    return converter.convert(parameters[0], new DateTimeValue()).getMinute();
  }
}
