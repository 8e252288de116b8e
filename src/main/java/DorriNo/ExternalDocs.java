/*
 * A plain holder with two setters, each replacing the previous value.
 */
package DorriNo;

/** The "externalDocs" of a tag: a description and an address. */
public class ExternalDocs {
	private String description;
	private String url;

	public void setDescription(String description) {
		this.description = description;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
