/*
 * A number-typed schema property whose constructor stores its format through setFormat.
 */
package DorriNo;

/** A schema of type "number", with the format seen before its type. */
public class NumberSchema extends Property {
	public NumberSchema(String format) {
		setFormat(format);
	}
}
