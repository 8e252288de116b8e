package DorriNo;

/** A schema of type "integer" (a response's). */
public class IntegerSchema extends Property {
}
