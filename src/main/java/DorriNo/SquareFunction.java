package DorriNo;

public class SquareFunction extends ScalarFunction {

  public SquareFunction() {
    super("SQUARE", 8, 1, 1);
  }

  @Override
  public Object evaluate(FunctionContext fnc, Object[]aparamValues) throws Exception {
    // Null gives null; otherwise the result is a double, so 3 gives 9.0.
    checkArguments(aparamValues);
    if(isNull(aparamValues[0])) return null;
    double value=converter.asDouble(aparamValues[0], (double)0);
    return value*value;
  }

}
