/*
 * Holds one operation as the loader sets it: responses are stored and returned as the same table,
 * while parameters are copied into a new Vector on set, and getResponseNames builds a fresh sorted
 * list on each call.
 */
package DorriNo;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Vector;

/** One operation of a Swagger path: its parameters and its responses by name (status code). */
public class SwaggerOperation {
	private String operationId;
	private String description;
	private String method;
	private Vector<String> tags = new Vector<String>();
	private Hashtable<String, Response> responses = new Hashtable<String, Response>();
	private Vector<SwaggerParameter> parameters = new Vector<SwaggerParameter>();

	public void setOperationId(String operationId) {
		this.operationId = operationId;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setTags(Vector<String> tags) {
		this.tags = tags;
	}

	public void setResponses(Hashtable<String, Response> responses) {
		this.responses = responses;
	}

	public Hashtable<String, Response> getResponses() {
		return responses;
	}

	/** The response names in order. */
	public Vector<String> getResponseNames() {
		// A new Vector, so sorting or changing it never touches the responses table; String order
		// puts "200" before "201" before "default".
		Vector<String> names = new Vector<String>(responses.keySet());
		Collections.sort(names);
		return names;
	}

	public void setParameters(Vector<? extends SwaggerParameter> parameters) {
		// The copy widens the element type to SwaggerParameter and detaches the field from the
		// caller's Vector.
		this.parameters = new Vector<SwaggerParameter>(parameters);
	}

	public Vector<SwaggerParameter> getParameters() {
		return parameters;
	}
}
