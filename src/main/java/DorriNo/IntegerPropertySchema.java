package DorriNo;

/** A schema of type "integer" (a definition property's), with the format seen before its type. */
public class IntegerPropertySchema extends Property {
	public IntegerPropertySchema(String format) {
		setFormat(format);
	}
}
