/*
 * INDEXOF scalar function that returns an integer; it accepts two or three arguments and hands the
 * search to a shared helper.
 */
package DorriNo;

import java.sql.Types;

public class IndexOfFunction extends ScalarFunction {

    private static final StringSearch helper = new StringSearch();

    public IndexOfFunction() {
        super("INDEXOF", Types.INTEGER, 2, 3);
    }

    @Override
    public Object evaluate(FunctionContext context, Object[] columnValues) throws Exception {
        checkArguments(columnValues);
        // A null source or a null search value yields null.
        if (isNull(columnValues[0]) || isNull(columnValues[1])) {
            return null;
        }
        String result = null;
        // With two arguments only the search value is passed. With three, the third argument is
        // converted to text and passed as a second array entry.
        if (columnValues.length == 2) {
            result = helper.indexOf(converter.asString(columnValues[0], null), // source
            new String[] { converter.asString(columnValues[1], null) });
        } else {
            result = helper.indexOf(converter.asString(columnValues[0], null), // source
            new String[] { converter.asString(columnValues[1], null), converter.asString(columnValues[2], null) });
        }
        // The helper reports its answer as text, which is converted to an int with -1 as the
        // fallback.
        return converter.asInt(result, -1);
    }
}
