/*
 * A property with an array type, whose item schema reference can be read and replaced.
 */
package DorriNo;

/** A schema of type "array"; the format holds the item type, or the items refer to a definition. */
public class ArrayProperty extends Property {
	private SchemaRef items;

	public SchemaRef getItems() {
		return items;
	}

	public void setItems(SchemaRef items) {
		this.items = items;
	}
}
