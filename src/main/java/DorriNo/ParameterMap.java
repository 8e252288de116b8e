/*
 * Keeps handler values across requests in a sorted map whose keys ignore case.
 */
package DorriNo;

import java.util.TreeMap;

/**
 * The connection's parameter store: values the handlers keep for later requests (the user id, the
 * query slicing state), by name without regard to case.
 */
public class ParameterMap extends TreeMap<String, Object> {
	public ParameterMap() {
		// Keys that differ only in case, such as UserId and userid, are one entry; a null key
		// makes the comparator throw NullPointerException.
		super(String.CASE_INSENSITIVE_ORDER);
	}
}
