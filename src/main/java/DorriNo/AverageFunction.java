/*
 * Averages JSON numbers: the one or two arguments are converted to text, JsonValues.collect
 * gathers the values from them, and each non-null value is parsed as a double and added to a
 * running sum and count.
 */
package DorriNo;

import java.sql.Types;
import java.util.Iterator;
import java.util.Vector;

public class AverageFunction extends ScalarFunction {

  public AverageFunction() {
    super("JSON_AVG", Types.DOUBLE, 1, 2);
  }

  @Override
  public Object evaluate(FunctionContext context, Object[]args) throws Exception {
    checkArguments(args);
    String[]texts=new String[args.length];
    for(int i=0;i<args.length;i++) {
      Object value=args[i];
      texts[i]=converter.asString(value, null);
    }
    Vector values=JsonValues.collect(texts);
    Iterator iter=values.iterator();
    double sum=0d;
    int count=0;
    while(iter.hasNext()) {
      String value=(String)iter.next();
      if(value!=null) {
        count++;
        try {
          sum+=Double.parseDouble(value);
        } catch(Exception ex) {
          // A value that does not parse stops the whole call with an error naming that value.
          throw FunctionErrors.create("Function", FunctionErrors.format("The value {0} is not a numeric.", value));
        }
      }
    }
    // Example: values "2", null, "4" give count 2, sum 6.0, result 3.0; with no non-null values
    // the result is null.
    if(count==0) return null;
    return sum/count;
  }

}
