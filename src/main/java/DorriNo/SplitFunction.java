/*
 * SPLIT scalar function with three arguments that returns one delimiter-separated part of a
 * string. It returns null when any argument is null or the requested part does not exist.
 */
package DorriNo;

import java.sql.Types;

public class SplitFunction extends ScalarFunction {

    public SplitFunction() {
        super("SPLIT", Types.VARCHAR, 3, 3);
    }

    @Override
    public Object evaluate(FunctionContext context, Object[] columnValues) throws Exception {
        checkArguments(columnValues);
        if (isNull(columnValues[0]) || isNull(columnValues[1]) || isNull(columnValues[2])) {
            return null;
        }
        String source = SplitFunction.converter.asString(columnValues[0], null);
        String delimiter = SplitFunction.converter.asString(columnValues[1], null);
        // An empty delimiter gives null; otherwise only its first character is used for splitting.
        if (StringUtil.isNullOrEmpty(delimiter)) {
            return null;
        }
        // A part number that cannot be converted falls back to 1.
        int partNumber = SplitFunction.converter.asInt(columnValues[2], 1);
        String[] parts = StringUtil.split(source, delimiter.charAt(0));
        // negative part numbers count from the end, positive ones are 1-based
        if (partNumber < 0) {
            partNumber += parts.length;
        } else {
            partNumber--;
        }
        // For example, a,b,c split on a comma gives b for 2 and c for -1, and null for 0 and for
        // 4.
        if ((partNumber < 0) || (partNumber >= parts.length)) {
            return null;
        }
        return parts[partNumber];
    }
}
