/*
 * A Property whose format comes from the constructor argument; the constructor without arguments
 * leaves it unset.
 */
package DorriNo;

/** A schema of type "date". */
public class DateSchema extends Property {
	public DateSchema() {
	}

	public DateSchema(String format) {
		setFormat(format);
	}
}
