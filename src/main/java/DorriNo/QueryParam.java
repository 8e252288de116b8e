/*
 * A name-value filter. buildPathUrl sets inPath on the filters it uses, and buildQueryString skips
 * every filter whose inPath is set.
 */
package DorriNo;

/** A filter of a request URL: a name and its value, sent in the path or the query string. */
public class QueryParam {
	public String name;
	public String value;
	/** Set when the last URL built put the value in the path. */
	boolean inPath;

	public QueryParam(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
