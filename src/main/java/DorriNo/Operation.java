package DorriNo;

/** An operation as {@link SwaggerSpecLoader} builds it. */
public class Operation extends SwaggerOperation {
}
