/*
 * Keeps the raw $ref text. getReference strips "#/definitions/", so "#/definitions/Pet" gives
 * "Pet", and null stays null.
 */
package DorriNo;

/** A schema that refers to a definition ("$ref": "#/definitions/NAME"). */
public class ReferenceProperty extends Property {
	private String ref;

	public String getRef() {
		return ref;
	}

	public void setRef(String ref) {
		this.ref = ref;
	}

	/** The name of the definition referred to (the reference without "#/definitions/"). */
	public String getReference() {
		return ref == null ? null : StringUtil.replace(ref, "#/definitions/", "");
	}
}
