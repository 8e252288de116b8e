/*
 * Marks a body parameter and carries the object schema that describes the request body.
 */
package DorriNo;

/** The parameter "in": "body": the schema of the request body. */
public class BodyParameter extends Parameter {
	private ObjectSchema schema;

	public ObjectSchema getSchema() {
		return schema;
	}

	public void setSchema(ObjectSchema schema) {
		this.schema = schema;
	}
}
