package DorriNo;

/** A definition (or body schema) of type "object", with properties. */
public class ObjectSchema extends Definition {
}
