/*
 * Holds a parameter read from a Swagger document: each field is set and read back unchanged,
 * except required, which has only a setter here, and getValue, which always returns null in this
 * class.
 */
package DorriNo;

/** A parameter of a Swagger operation: its name, type, description and whether it is required. */
public abstract class SwaggerParameter {
	private String name;
	private String type;
	private String description;
	private boolean required;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	/** The value the parameter is given; a parameter read from a document has none. */
	public String getValue() {
		return null;
	}
}
