package DorriNo;

/** A value schema as {@link SwaggerSpecLoader} builds it; its kind is the subclass. */
public abstract class Schema extends SwaggerProperty {
}
