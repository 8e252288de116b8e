package DorriNo;

/** An array schema as {@link SwaggerSpecLoader} builds it. */
public class ArraySchema extends ArrayProperty {
}
