/*
 * Keeps a path's operations in one table keyed by HTTP method: each setter stores its operation
 * under its method, replacing an earlier one, and getDefaultOperation reads the GET entry, null
 * when none was set.
 */
package DorriNo;

import java.util.Hashtable;

/** One path of a Swagger document with its operations by HTTP method. */
public class SwaggerPath {
	private final Hashtable<HttpMethod, SwaggerOperation> operations = new Hashtable<HttpMethod, SwaggerOperation>();

	public void setGet(Operation operation) {
		// Hashtable refuses null values, so passing null to any of these setters throws
		// NullPointerException.
		operations.put(HttpMethod.GET, operation);
	}

	public void setPost(Operation operation) {
		operations.put(HttpMethod.POST, operation);
	}

	public void setPut(Operation operation) {
		operations.put(HttpMethod.PUT, operation);
	}

	public void setDelete(Operation operation) {
		operations.put(HttpMethod.DELETE, operation);
	}

	public void setPatch(Operation operation) {
		operations.put(HttpMethod.PATCH, operation);
	}

	public Hashtable<HttpMethod, SwaggerOperation> getOperations() {
		return operations;
	}

	/** The GET operation, the one that reads the path. */
	public SwaggerOperation getDefaultOperation() {
		return operations.get(HttpMethod.GET);
	}
}
