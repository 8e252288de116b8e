/*
 * Holds a parsed Swagger definition as its loader fills it through setters; only the reference and
 * the properties are read back here. getReference strips the definitions prefix from "$ref", and
 * getProperties replaces each array property with its item schema.
 */
package DorriNo;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/**
 * A definition of a Swagger document (or a body schema): its type, the definition it builds on
 * ("$ref", or the first entry of "allOf"), its required names and its properties.
 */
public abstract class SchemaDefinition {
	private String type;
	private String description;
	private String ref;
	private Vector<String> required = new Vector<String>();
	private Hashtable<String, Schema> properties;

	public void setType(String type) {
		this.type = type;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setRef(String ref) {
		this.ref = ref;
	}

	/** The name of the definition this one builds on (the reference without "#/definitions/"). */
	public String getReference() {
		// For example, "#/definitions/Pet" gives "Pet", and a null reference stays null.
		return ref == null ? null : StringUtil.replace(ref, "#/definitions/", "");
	}

	public void setRequired(Vector<String> required) {
		this.required = required;
	}

	public void setProperties(Hashtable<String, Schema> properties) {
		this.properties = properties;
	}

	/**
	 * The properties by name, null for a definition without them (an array). An array property whose
	 * items refer to a definition is given as that reference, so its items' properties are read.
	 */
	public Hashtable<String, SwaggerProperty> getProperties() {
		if (properties == null) {
			return null;
		}
		// A fresh table is built on each call, so changing it does not touch the stored properties
		// map.
		Hashtable<String, SwaggerProperty> result = new Hashtable<String, SwaggerProperty>();
		for (Map.Entry<String, Schema> property : properties.entrySet()) {
			Schema schema = property.getValue();
			// An array property without items keeps its own array schema.
			if (schema instanceof ArrayProperty && ((ArrayProperty) schema).getItems() != null) {
				schema = ((ArrayProperty) schema).getItems();
			}
			result.put(property.getKey(), schema);
		}
		return result;
	}
}
