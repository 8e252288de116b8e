package DorriNo;

/** A definition as the table builder reads a request body's. */
public abstract class ModelDefinition extends SchemaDefinition {
}
