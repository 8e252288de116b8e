/*
 * Holds the type, format and description a Swagger schema declares; each setter stores its value
 * and the matching getter returns it unchanged, null until set.
 */
package DorriNo;

/** The schema of a value in a Swagger document: its type, format and description. */
public abstract class SwaggerProperty {
	private String type;
	private String format;
	private String description;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
