/*
 * Builds a DATE from a year and a 1-based day of that year. It returns null for null or unparsable
 * input, for a day below 1, for a year outside 0 to 9999, and for a day past the 9999-12-31 limit.
 * Two-digit years are widened: 0 to 69 become 2000 to 2069, and 70 to 99 become 1970 to 1999.
 */
package DorriNo;

import java.sql.Types;

public class MakeDateFunction
		extends ScalarFunction {

	public MakeDateFunction() {
		super("MAKEDATE", Types.DATE, 2, 2);
	}

	@Override
	public Object evaluate(FunctionContext context,
			Object[] args) throws Exception {

		checkArguments(args);

		if (isNull(args[0])
				|| isNull(args[1])) {
			return null;
		}

		int year = StringUtil
				.parseInt(args[0] + "", -1);
		int day = StringUtil
				.parseInt(args[1] + "", -1);

		// Arguments are invalid
		if (day < 1 || year < 0
				|| year > 9999) {
			return null;
		}

		if (year < 70) {
			year += 2000;
		}

		if (year >= 70 && year <= 99) {
			year += 1900;
		}

		DateTimeValue maxDate = new DateTimeValue(
				9999, 12, 31);

		DateTimeValue dtm = new DateTimeValue(year,
				1, 1);

		if (day - 1 > maxDate.difference(dtm,
				0)) {
			return null;
		}

		// For example, year 24 and day 60 give 2024-01-01 plus 59 days, which is 2024-02-29.
		dtm.addDays(day - 1);

		return dtm;
	}
}
