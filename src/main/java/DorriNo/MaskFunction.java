/*
 * Replaces the middle of a string with a single mask character, keeping start characters at the
 * front and end characters at the back; a null or empty input or mask gives null.
 */
package DorriNo;

import java.sql.Types;

public class MaskFunction extends ScalarFunction {
	public MaskFunction() {
		super("MASK", Types.VARCHAR, 2, 4);
	}

	@Override
	public Object evaluate(FunctionContext evaluationContext, Object[] arguments) throws Exception {
		checkArguments(arguments);

		if ((isNull(arguments[0])) || (isNull(arguments[1])))
		{
			return null;
		}

		String str = converter.asString(arguments[0], null);
		if (StringUtil.isNullOrEmpty(str)) {
			return null;
		}
		String escapeChar = converter.asString(arguments[1], null);
		if (StringUtil.isNullOrEmpty(escapeChar)) {
			return null;
		}

		if (escapeChar.length() > 1) {
			throw FunctionErrors.create("Function", FunctionErrors.localize("The value for mask_character must be a single character"));
		}

		// The optional third and fourth arguments default to 0, and a negative value for either
		// throws.
		int start = 0;
		if (arguments.length > 2) {
			start = this.converter.asInt(arguments[2], 0);
			if (start < 0) {
				throw FunctionErrors.create("Function", FunctionErrors.format("You must provide a positive number for {0} index.", "start"));
			}

		}

		int end = 0;
		if (arguments.length > 3) {
			end = this.converter.asInt(arguments[3], 0);
			if (end < 0) {
				throw FunctionErrors.create("Function", FunctionErrors.format("You must provide a positive number for {0} index.", "end"));
			}

		}

		// Example: "123456789" with mask '*', start 2 and end 3 gives 9-3-2 = 4 masked characters,
		// "12****789"; when start plus end covers the whole string, it is returned unchanged.
		int escapeCount = str.length() - end - start;
		if (escapeCount < 1) {
			return str;
		}

		StringBuilder sb = new StringBuilder(str.substring(0, start));
		for (int i = 0; i < escapeCount; i++) {
			sb.append(escapeChar);
		}
		if (end > 0) {
			sb.append(str.substring(str.length() - end));
		}

		return sb.toString();
	}
}
