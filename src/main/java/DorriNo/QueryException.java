/*
 * A checked exception that carries only a message, raised while building or rewriting a query.
 */
package DorriNo;

/**
 * An error while building or rewriting a query.
 */
public class QueryException extends Exception {
    public QueryException(String message) {
        super(message);
    }
}
