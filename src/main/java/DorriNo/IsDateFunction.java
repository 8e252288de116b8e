/*
 * Scalar ISDATE function that returns 1 when its first argument parses as a DateTimeValue, using
 * the optional second argument as the format, and 0 otherwise.
 */
package DorriNo;

import java.sql.Types;

/**
 * The ISDATE function returns an integer indicating if the
 * argument is a valid date. 0 - is not a date
 * 1 - is a date
 */
public class IsDateFunction extends ScalarFunction {

	public IsDateFunction() {
		super("ISDATE", Types.INTEGER, 1, 2);
	}

	@Override
	public Object evaluate(FunctionContext context, Object[] args) throws Exception {

		checkArguments(args);

		// A null argument yields 0 rather than null, and so does an empty string below.
		if (this.isNull(args[0])) {
			return 0;
		}
		
		String str = this.converter.asString(args[0], null);
		String format = ""; // empty string selects the default format
		
		if (args.length > 1) {
			format = this.converter.asString(args[1], null);
		}

		if (str == null || str.length() <= 0) {
			return 0;
		}
		
        int isDate;
        
        try
        {
            if (format != null && format.length() > 0)
            {
                DateTimeValue.parse(str, format);
            }
            else
            {
                DateTimeValue.parse(str);
            }
            
            isDate = 1;
        }
        catch (Exception e)
        {
            // Any exception from parsing means 0, so a malformed format also reports "not a date".
            isDate = 0;
        }
        
        return isDate;
	}
}
