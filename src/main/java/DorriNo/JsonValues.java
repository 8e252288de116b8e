package DorriNo;

import java.util.Vector;

/**
 * Reads the elements of JSON arrays given as text.
 */
final class JsonValues {
    private JsonValues() {
    }

    /**
     * The values in order, each JSON array replaced by its elements: strings unquoted, null as null,
     * other elements (numbers, objects, arrays) as their text.
     */
    static Vector<String> collect(String[] values) {
        Vector<String> result = new Vector<>();
        for (String value : values) {
            String text = value == null ? "" : value.trim();
            if (text.startsWith("[") && text.endsWith("]")) {
                addElements(text.substring(1, text.length() - 1), result);
            } else {
                result.add(value);
            }
        }
        return result;
    }

    /** Splits at the commas outside strings and nested brackets. */
    private static void addElements(String body, Vector<String> result) {
        int depth = 0;
        int start = 0;
        boolean quoted = false;
        for (int i = 0; i <= body.length(); i++) {
            char c = i < body.length() ? body.charAt(i) : ',';
            if (quoted) {
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    quoted = false;
                }
            } else if (c == '"') {
                quoted = true;
            } else if (c == '[' || c == '{') {
                depth++;
            } else if (c == ']' || c == '}') {
                depth--;
            } else if (c == ',' && depth == 0) {
                String item = body.substring(start, i).trim();
                if (!item.isEmpty() || i < body.length()) {
                    result.add(item.equals("null") ? null : item.startsWith("\"") ? unquote(item) : item);
                }
                start = i + 1;
            }
        }
    }

    private static String unquote(String item) {
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i < item.length() - 1; i++) {
            char c = item.charAt(i);
            if (c == '\\') {
                c = item.charAt(++i);
                if (c == 'u') {
                    c = (char) Integer.parseInt(item.substring(i + 1, i + 5), 16);
                    i += 4;
                } else {
                    c = c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c;
                }
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
