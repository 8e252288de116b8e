/*
 * Gathers null-tolerant string checks and conversions, byte-array slicing, file and URI helpers
 * and RecordReader value copying as static methods. Many methods only delegate to another
 * (isNullOrEmpty to isEmpty, parseInt to toInt, the message helpers to getMessage, the item
 * searches to containsAny), so each behavior is defined once and changing the target changes every
 * alias.
 */
package DorriNo;

/**
 * The project's static string helpers. CommonUtil, TextUtil and ByteArrays are the same helpers under
 * the names some callers use.
 */
class StringUtil {
    /**
     * The platform's line separator, read once when the class loads; LINE_SEPARATOR is the same
     * value.
     */
    static final String NEWLINE = System.lineSeparator();

    static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    static boolean isNullOrEmpty(String value) {
        return isEmpty(value);
    }

    /**
     * Null equals only null; a non-null a with a null b gives false through
     * String.equalsIgnoreCase.
     */
    static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    static boolean equalsSafe(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    static boolean equals(String a, String b, boolean ignoreCase) {
        return ignoreCase ? equalsIgnoreCase(a, b) : equalsSafe(a, b);
    }

    static boolean contains(String text, String part, boolean ignoreCase) {
        // Either side null gives false, even when both are null.
        if (text == null || part == null) {
            return false;
        }
        return ignoreCase ? text.toLowerCase().contains(part.toLowerCase()) : text.contains(part);
    }

    /**
     * An empty value also takes the default, unlike ifNull, which replaces only null.
     */
    static String valueOrDefault(String value, String defaultValue) {
        return isEmpty(value) ? defaultValue : value;
    }

    static boolean toBoolean(String value, boolean defaultValue) {
        if (isEmpty(value)) {
            return defaultValue;
        }
        // Only empty input uses the default; other text is trimmed and is true just for true, yes
        // or on in any case, or 1, so "maybe" gives false.
        String v = value.trim();
        return v.equalsIgnoreCase("true") || v.equalsIgnoreCase("yes") || v.equals("1") || v.equalsIgnoreCase("on");
    }

    static int toInt(String value, int defaultValue) {
        if (isEmpty(value)) {
            return defaultValue;
        }
        // Trimmed first, so " 42 " gives 42; "4.2" or a number beyond int range gives the default.
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    static String getMessage(Throwable error) {
        if (error == null) {
            return null;
        }
        // Falls back to toString, which names the class, when the message is null, so the result
        // is null only for a null error.
        return error.getMessage() != null ? error.getMessage() : error.toString();
    }

    static String format(String pattern, Object... args) {
        return MessageFormatter.format(pattern, args);
    }

    static String replace(String text, String target, String replacement) {
        return text == null ? null : text.replace(target, replacement);
    }

    /** Splits on the literal separator; a null text gives no items. */
    static String[] split(String text, String separator) {
        if (text == null) {
            return new String[0];
        }
        // Pattern.quote makes separators such as "." or "|" literal, and the -1 limit keeps
        // trailing empty items: "a,,b," splits into "a", "", "b", "".
        return text.split(java.util.regex.Pattern.quote(separator), -1);
    }

    static String escapeXml(String text) {
        if (text == null) {
            // Null escapes to an empty string rather than null.
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    static String urlEncode(String text) {
        // Form encoding as URLEncoder does it, so a space becomes "+".
        return java.net.URLEncoder.encode(text, java.nio.charset.StandardCharsets.UTF_8);
    }

    static String errorMessage(Throwable error) {
        return getMessage(error);
    }

    static boolean fileExists(String path) {
        // isFile is false for directories as well as for missing paths.
        return path != null && new java.io.File(path).isFile();
    }

    static boolean deleteFile(String path) {
        return new java.io.File(path).delete();
    }

    /** The text as a JSON string literal. */
    static String quoteJson(String text) {
        return JsonTokenizer.quote(text);
    }

    /** A copy of len bytes of data from offset. */
    static byte[] copy(byte[] data, int offset, int len) {
        // copyOfRange zero-fills past the end of data and throws when offset exceeds data.length.
        return java.util.Arrays.copyOfRange(data, offset, offset + len);
    }

    /** Up to len bytes of data from offset, as many as data holds. */
    static byte[] readContents(byte[] data, int offset, int len) {
        // Clamps len to what remains: with 10 bytes, offset 8 and len 5 it copies min(5, 2) = 2
        // bytes; an offset at the very end gives an empty array.
        return copy(data, offset, Math.max(0, Math.min(len, data.length - offset)));
    }

    static boolean areEqual(byte[] a, byte[] b) {
        // Arrays.equals compares contents, not identity, and treats two nulls as equal.
        return java.util.Arrays.equals(a, b);
    }

    static final String LINE_SEPARATOR = NEWLINE;

    /** The items' texts joined by the separator. */
    static String join(String separator, Iterable<?> items) {
        StringBuilder text = new StringBuilder();
        // next starts empty and becomes the separator after the first item, so separators fall
        // only between items: ", " over a, b, c gives "a, b, c", and no items give "".
        String next = "";
        for (Object item : items) {
            text.append(next).append(item);
            next = separator;
        }
        return text.toString();
    }

    /** An error as one line of a report: its message, or its class when it has none. */
    static String describe(Throwable error) {
        return getMessage(error);
    }

    static boolean containsAny(String[] items, String value) {
        return containsAny(items, value, true);
    }

    /** True when the value equals one of the items. */
    static boolean containsAny(String[] items, String value, boolean ignoreCase) {
        for (String item : items) {
            // A null item matches only a null value.
            if (equals(item, value, ignoreCase)) {
                return true;
            }
        }
        return false;
    }

    /** True when the value equals one of the items, ignoring case. */
    static boolean containsItem(String[] items, String value) {
        return containsAny(items, value, true);
    }

    static String ifNull(String value, String defaultValue) {
        return value == null ? defaultValue : value;
    }

    static boolean parseBoolean(String value, boolean defaultValue) {
        return toBoolean(value, defaultValue);
    }

    static String toText(int value) {
        return String.valueOf(value);
    }

    /** Copies every value of the source into the target; existing names are kept unless overwrite. */
    static void mergeInto(RecordReader source, RecordReader target, boolean overwrite) {
        // Without overwrite a name is copied only when target.get(name) is null; copying removes
        // the name from the target, then puts each of the source's getCount(name) values, in index
        // order, under the name followed by "#".
        for (String name : source.getNames()) {
            if (overwrite || target.get(name) == null) {
                target.remove(name);
                for (int i = 0; i < source.getCount(name); i++) {
                    target.put(name + "#", source.getValue(name, i));
                }
            }
        }
    }

    /** Adds the reply paths where an error message may be found as the row's "errorpath" values. */
    static void addErrorPaths(RecordReader row, String[] paths, String[] extraPaths) {
        // The paths come first, then extraPaths, each put under "errorpath#" in array order;
        // neither array may be null, since the loops read them directly.
        for (String path : paths) {
            row.put("errorpath#", path);
        }
        for (String path : extraPaths) {
            row.put("errorpath#", path);
        }
    }

    /** A null or empty text gives the default; other texts must be numbers. */
    static double parseDouble(String value, double defaultValue) {
        // A non-number throws NumberFormatException here instead of giving the default, unlike
        // toInt; " 2.5 " gives 2.5.
        return isEmpty(value) ? defaultValue : Double.parseDouble(value.trim());
    }

    static int parseInt(String value, int defaultValue) {
        return toInt(value, defaultValue);
    }

    static byte[] toBytes(String text) {
        return text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /** Drops the leading white space. */
    static String trimLeft(String text) {
        // The pattern strips only the leading run of spaces, tabs and line breaks; inner and
        // trailing ones stay.
        return text == null ? null : text.replaceFirst("^\\s+", "");
    }

    /** Unicode normalization form C. */
    static String normalize(String text) {
        // Composed form: "e" followed by a combining acute accent becomes the single character é.
        return java.text.Normalizer.normalize(text, java.text.Normalizer.Form.NFC);
    }

    static String[] split(String text, char separator) {
        return split(text, String.valueOf(separator));
    }

    /** The file path of a file: URI; other texts are taken as paths. */
    static String resolveUri(String uri) {
        // A file: text must be an absolute hierarchical URI, as Paths.get requires:
        // "file:/tmp/a.txt" gives "/tmp/a.txt" on a Unix-like system.
        return uri.startsWith("file:") ? java.nio.file.Paths.get(java.net.URI.create(uri)).toString() : uri;
    }

    /** The text without one pair of surrounding double quotes; with trim, white space around goes first. */
    static String unquote(String text, boolean trim) {
        if (text != null && trim) {
            text = text.trim();
        }
        // A lone quote character stays as it is, since the length must exceed 1; with trim false,
        // a leading space keeps the quotes from being seen.
        return text != null && text.length() > 1 && text.startsWith("\"") && text.endsWith("\"") ? text.substring(1, text.length() - 1) : text;
    }

    /** The text with its first letter in upper case. */
    static String capitalize(String text) {
        // Null and empty text come back unchanged; "abc" gives "Abc".
        return isEmpty(text) ? text : Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    static String toLowerCase(String text) {
        return text == null ? null : text.toLowerCase();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static void sort(java.util.List list, java.util.Comparator comparator) {
        list.sort(comparator);
    }

    /** Compares two texts in order; null comes first. */
    static int compare(String a, String b) {
        // compare(null, "a") gives -1 and compare(null, null) gives 0; two texts use
        // String.compareTo, so "B" sorts before "a".
        return a == null ? (b == null ? 0 : -1) : b == null ? 1 : a.compareTo(b);
    }

    /** True when both texts are equal, case counting; null equals only null. */
    static boolean equalsText(String a, String b) {
        return equalsSafe(a, b);
    }

    /** The file system path of a location. */
    static java.nio.file.Path toPath(String location) {
        return java.nio.file.Path.of(location);
    }

    /** True when the value equals one of the items (ignoring case when asked). */
    static boolean contains(String[] items, String value, boolean ignoreCase) {
        return containsAny(items, value, ignoreCase);
    }

    static boolean containsString(String[] items, String value, boolean ignoreCase) {
        return containsAny(items, value, ignoreCase);
    }

    /** The text lower-cased, as a key of a map whose keys are compared without regard to case. */
    static String toLowerKey(String text) {
        // Lower-cases the same way as normalizeKey, so keys stored through either method match.
        return text.toLowerCase();
    }

    static String getErrorMessage(Throwable error) {
        return getMessage(error);
    }

    /** The error's class name without its package. */
    static String getErrorName(Throwable error) {
        return error.getClass().getSimpleName();
    }

    /** The key a name is stored under in a map read without regard to case. */
    static String normalizeKey(String name) {
        return name.toLowerCase();
    }
}
