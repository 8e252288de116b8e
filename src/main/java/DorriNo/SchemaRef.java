package DorriNo;

/** A "$ref" schema as {@link SwaggerSpecLoader} builds it. */
public class SchemaRef extends ReferenceProperty {
}
