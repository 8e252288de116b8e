/*
 * Wraps String.indexOf for callers that pass text: source "banana" with params ["an","2"] gives
 * "3"; a start that is no number counts as 0.
 */
package DorriNo;

/**
 * Finds a string in another.
 */
class StringSearch {

    /**
     * The 0-based index of params[0] in the source, searching from params[1] when given, or -1; as
     * text.
     */
    String indexOf(String source, String[] params) {
        int start = params.length > 1 ? StringUtil.toInt(params[1], 0) : 0;
        return String.valueOf(source.indexOf(params[0], start));
    }
}
