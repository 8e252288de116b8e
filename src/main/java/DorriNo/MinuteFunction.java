/*
 * SQL scalar function MINUTE, typed INTEGER. It returns null for a null argument and otherwise
 * converts the argument to a date-time value and returns its minute.
 */
package DorriNo;

import java.sql.Types;

public class MinuteFunction extends ScalarFunction
{
  public MinuteFunction()
  {
    super("MINUTE", Types.INTEGER, 1, 1);
  }

  @Override
  public Object evaluate(FunctionContext context, Object[] parameters) throws Exception
  {
    checkArguments(parameters);
    if (isNull(parameters[0])) {
      return null;
    }
    return converter.convert(parameters[0], new DateTimeValue()).getMinute();
  }
}
