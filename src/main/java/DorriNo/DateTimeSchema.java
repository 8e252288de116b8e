/*
 * A Property whose format comes from the constructor argument; the constructor without arguments
 * leaves it unset.
 */
package DorriNo;

/** A schema of type "date-time". */
public class DateTimeSchema extends Property {
	public DateTimeSchema() {
	}

	public DateTimeSchema(String format) {
		setFormat(format);
	}
}
