/*
 * Holds a string schema's format, through the inherited setFormat, and its enum values, keeping
 * the given Vector itself rather than a copy.
 */
package DorriNo;

import java.util.Vector;

/** A schema of type "string", with the values of its enum when it has one. */
public class StringSchema extends Property {
	private Vector<String> enumValues;

	public StringSchema() {
	}

	public StringSchema(String format) {
		setFormat(format);
	}

	public void setEnumValues(Vector<String> enumValues) {
		this.enumValues = enumValues;
	}
}
