package DorriNo;

import java.sql.Types;

public class SoundexFunction extends ScalarFunction {
	public SoundexFunction() {
		super("SOUNDEX", Types.VARCHAR, 1, 1);
	}

	@Override
	public Object evaluate(FunctionContext evaluationContext, Object[] arguments) throws Exception {
		checkArguments(arguments);

		// Null or empty input yields "0000".
		if (arguments[0] == null)
		{
			return "0000";
		}

		if ((arguments[0] instanceof String) && (((String)arguments[0]).length() == 0))
		{
			return "0000";
		}

		String value = converter.asString(arguments[0], null).toUpperCase();

		// The first character is kept; vowels, H, W, Y and non-letters add nothing, e.g. "Robert"
		// gives R163 and "Lee" gives L000. Letters of one code next to each other, the first letter
		// too, give one digit; H and W do not part them, vowels do, e.g. "Ashcraft" gives A261.
		String soundex = "" + value.charAt(0);
		char last = 0;

		for (int i = 0; (i < value.length()) && (soundex.length() < 4); i++) {
			char code = 0;
			switch (value.charAt(i))
			{
			case 'B':
			case 'F':
			case 'P':
			case 'V':
				code = '1';
				break;
			case 'C':
			case 'G':
			case 'J':
			case 'K':
			case 'Q':
			case 'S':
			case 'X':
			case 'Z':
				code = '2';
				break;
			case 'D':
			case 'T':
				code = '3';
				break;
			case 'L':
				code = '4';
				break;
			case 'M':
			case 'N':
				code = '5';
				break;
			case 'R':
				code = '6';
				break;
			case 'H':
			case 'W':
				code = last;
			}
			if ((i > 0) && (code != 0) && (code != last)) {
				soundex = soundex + code;
			}
			last = code;

		}

		// Short codes are padded with zeros to exactly four characters.
		while (soundex.length() < 4) {
			soundex = soundex + '0';
		}

		return soundex;
	}
}
