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

	public String getReference() {
		return ref;
	}
}
