package DorriNo;

import java.util.List;
import java.util.Vector;

/**
 * Reads the elements of JSON arrays given as text, through the project's JSON tokenizer.
 */
final class JsonValues {
    private JsonValues() {
    }

    /**
     * The values in order, each JSON array replaced by its elements: strings unquoted, null as null,
     * numbers and booleans as their text.
     */
    static Vector<String> collect(String[] values) throws DriverException {
        Vector<String> result = new Vector<>();
        for (String value : values) {
            String text = value == null ? "" : value.trim();
            if (text.startsWith("[") && text.endsWith("]")) {
                for (Object item : (List<?>) JsonTokenizer.parse(text)) {
                    result.add(item == null ? null : item.toString());
                }
            } else {
                result.add(value);
            }
        }
        return result;
    }
}
