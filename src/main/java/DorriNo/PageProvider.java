/*
 * Accumulates non-empty page keys in arrival order and exposes them as one list.
 */
package DorriNo;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the keys of the pages that a handler found in a reply (a start index, a page number or a
 * list item id), in the order found; the connection reads them to ask for each of those pages.
 */
public class PageProvider {
	private final List<String> values = new ArrayList<String>();

	/** Adds the key of a page to ask for; an empty key says there is none. */
	public void setValue(String value) {
		if (!StringUtil.isEmpty(value)) {
			values.add(value);
		}
	}

	/**
	 * The live list is returned, and a repeated key is kept each time it is added.
	 */
	public List<String> getValues() {
		return values;
	}
}
