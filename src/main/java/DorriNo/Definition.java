package DorriNo;

/** A definition as {@link SwaggerSpecLoader} builds it; its kind is the subclass. */
public abstract class Definition extends ModelDefinition {
}
