package DorriNo;

/**
 * Holds the key of the next page that a handler found in a reply (a start index, a page number or
 * a list item id); the connection reads it to ask for that page.
 */
public class PageProvider {
	private String value = "";

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
