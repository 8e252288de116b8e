/*
 * Holds a Swagger tag's name, description and external documentation, each set through its own
 * setter.
 */
package DorriNo;

/** A tag of a Swagger document, with its external documentation. */
public class Tag {
	private String name;
	private String description;
	private ExternalDocs externalDocs;

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setExternalDocs(ExternalDocs externalDocs) {
		this.externalDocs = externalDocs;
	}
}
