package DorriNo;

/** A schema of type "boolean". */
public class BooleanSchema extends Property {
}
