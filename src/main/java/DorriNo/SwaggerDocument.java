/*
 * Holds the parsed document: the setters store the loader's tables as they are, and the getters
 * hand them back under base types for the table builder. getResponseDefinition picks the
 * definition an operation returns by walking its responses in sorted name order.
 */
package DorriNo;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A Swagger 2.0 document: its paths with their operations and its definitions. The loader fills it
 * as a {@link Spec}; the table builder reads it under this name.
 */
public class SwaggerDocument {
	private String swaggerVersion;
	private String host;
	private String basePath;
	private Info info;
	private Vector<Scheme> schemes;
	private Vector<Tag> tags;
	/**
	 * Both tables start empty, so the getters return an empty table when nothing was set.
	 */
	private Hashtable<String, ? extends SwaggerPath> paths = new Hashtable<String, SwaggerPath>();
	private Hashtable<String, ? extends SchemaDefinition> definitions = new Hashtable<String, SchemaDefinition>();

	public void setSwaggerVersion(String swaggerVersion) {
		this.swaggerVersion = swaggerVersion;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setBasePath(String basePath) {
		this.basePath = basePath;
	}

	public void setInfo(Info info) {
		this.info = info;
	}

	public void setSchemes(Vector<Scheme> schemes) {
		this.schemes = schemes;
	}

	public void setTags(Vector<Tag> tags) {
		this.tags = tags;
	}

	public void setPaths(Hashtable<String, PathItem> paths) {
		this.paths = paths;
	}

	public void setDefinitions(Hashtable<String, Definition> definitions) {
		this.definitions = definitions;
	}

	/** The path items by their path, such as "/reports/{id}". */
	@SuppressWarnings("unchecked")
	public Hashtable<String, SwaggerPath> getPaths() {
		// The cast only changes the declared type; the same table the setter stored is returned,
		// not a copy.
		return (Hashtable<String, SwaggerPath>) paths;
	}

	/** The definitions by their name (a reference without "#/definitions/"). */
	@SuppressWarnings("unchecked")
	public Hashtable<String, SchemaDefinition> getDefinitions() {
		return (Hashtable<String, SchemaDefinition>) definitions;
	}

	/**
	 * The name of the definition the operation replies with: the reference of the first response
	 * (by response name) whose schema is a reference, or an array of one; empty when there is none.
	 */
	public String getResponseDefinition(SwaggerOperation operation) {
		// Names are sorted as strings, so "200" is tried before "404" and both before "default";
		// each name is a key of the table, so get never misses.
		for (String name : operation.getResponseNames()) {
			Schema schema = operation.getResponses().get(name).getSchema();
			// An array schema is judged by its items, so a response listing references gives that
			// reference; a null schema matches neither test and is skipped.
			if (schema instanceof ArrayProperty) {
				schema = ((ArrayProperty) schema).getItems();
			}
			if (schema instanceof ReferenceProperty && ((ReferenceProperty) schema).getReference() != null) {
				return ((ReferenceProperty) schema).getReference();
			}
		}
		return "";
	}
}
