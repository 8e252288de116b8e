package DorriNo;

/** A parameter as {@link SwaggerSpecLoader} builds it; its kind is the subclass. */
public abstract class Parameter extends SwaggerParameter {
}
