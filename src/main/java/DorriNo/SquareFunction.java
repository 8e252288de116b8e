/*
 * SQUARE returns its one argument multiplied by itself as a double, or null for null input; 3
 * gives 9.0.
 */
package DorriNo;

import java.sql.Types;

public class SquareFunction extends ScalarFunction {

  public SquareFunction() {
    super("SQUARE", Types.DOUBLE, 1, 1);
  }

  @Override
  public Object evaluate(FunctionContext context, Object[]values) throws Exception {
    checkArguments(values);
    if(isNull(values[0])) return null;
    double value=converter.asDouble(values[0], 0);
    return value*value;
  }

}
