/*
 * Immutable entry of a column listing; the constructor sets each field once and the fields are
 * read directly.
 */
package DorriNo;

/** A column as a table listing gives it: name, data type name, description and internal name. */
public class ColumnInfo {
	public final String name;
	public final String dataType;
	public final String description;
	public final String internalName;

	public ColumnInfo(String name, String dataType, String description, String internalName) {
		this.name = name;
		this.dataType = dataType;
		this.description = description;
		this.internalName = internalName;
	}
}
