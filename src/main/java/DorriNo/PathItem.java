package DorriNo;

/** A path of the document as {@link SwaggerSpecLoader} builds it. */
public class PathItem extends SwaggerPath {
}
