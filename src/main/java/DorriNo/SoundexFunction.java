package DorriNo;

public class SoundexFunction extends SqlFunction {
	public SoundexFunction() {
		super("SOUNDEX", 12, 1, 1);
	}

	@Override
	public Object evaluate(FunctionContext evaluationContext, Object[] arguments) throws Exception {
		validateArguments(arguments);

		// Null or empty input yields "0000".
		if (arguments[0] == null)
		{
			return "0000";
		}

		if ((arguments[0] instanceof String) && (((String)arguments[0]).length() == 0))
		{
			return "0000";
		}

		String value = converter.asString(arguments[0], (String)null).toUpperCase();

		// The first character is kept; vowels, H, W, Y and non-letters add nothing, e.g. "Robert"
		// gives R163 and "Lee" gives L000.
		String soundex = "" + value.charAt(0);

		for (int i = 1; (i < value.length()) && (soundex.length() < 4); i++) {
			switch (value.charAt(i))
			{
			case 'B':
			case 'F':
			case 'P':
			case 'V':
				soundex = soundex + '1';
				break;
			case 'C':
			case 'G':
			case 'J':
			case 'K':
			case 'Q':
			case 'S':
			case 'X':
			case 'Z':
				soundex = soundex + '2';
				break;
			case 'D':
			case 'T':
				soundex = soundex + 3;
				break;
			case 'L':
				soundex = soundex + 4;
				break;
			case 'M':
			case 'N':
				soundex = soundex + 5;
				break;
			case 'R':
				soundex = soundex + 6;
			}

		}

		// Short codes are padded with zeros to exactly four characters.
		while (soundex.length() < 4) {
			soundex = soundex + '0';
		}

		return soundex;
	}
}
