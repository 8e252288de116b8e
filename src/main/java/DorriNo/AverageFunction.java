package DorriNo;

import java.util.Iterator;
import java.util.Vector;

public class AverageFunction extends ScalarFunction {

  public AverageFunction() {
    super("JSON_AVG", 8, 1, 2);
  }

  @Override
  public Object evaluate(FunctionContext fnc, Object[]aparamValues) throws Exception {
    // Null inputs are skipped and not counted. A non-numeric value throws. If every value is null
    // the result is null. For example, "2", null and "4" give 3.0.
    checkArguments(aparamValues);
    String[]lvalues=new String[aparamValues.length];
    for(int i=0;i<aparamValues.length;i++) {
      Object value=aparamValues[i];
      lvalues[i]=converter.asString(value, (String)null);
    }
    Vector values=JsonValues.collect(lvalues);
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
          throw FunctionErrors.create("Function", FunctionErrors.format("The value {0} is not a numeric.", new Object[] { value }));
        }
      }
    }
    if(count==0) return null;
    return sum/count;
  }

}
