package DorriNo;

/** The Swagger document as {@link SwaggerSpecLoader} builds it. */
public class Spec extends SwaggerDocument {
}
