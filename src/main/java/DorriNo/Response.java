/*
 * A plain holder of an operation response's description and the schema of its body, each set
 * through its setter.
 */
package DorriNo;

/** One response of an operation: its description and the schema of its body. */
public class Response {
	private String description;
	private Schema schema;

	public void setDescription(String description) {
		this.description = description;
	}

	public Schema getSchema() {
		return schema;
	}

	public void setSchema(Schema schema) {
		this.schema = schema;
	}
}
