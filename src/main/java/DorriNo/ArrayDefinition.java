/*
 * Marks a schema definition whose items point to another definition.
 */
package DorriNo;

/** A definition of type "array", whose items refer to another definition. */
public class ArrayDefinition extends Definition {
	private SchemaRef items;

	public void setItems(SchemaRef items) {
		this.items = items;
	}
}
