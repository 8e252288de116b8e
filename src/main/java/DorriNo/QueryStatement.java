package DorriNo;

/**
 * A statement that queries or changes rows of a table (SELECT, and the statements the request
 * builders take under this name).
 */
public abstract class QueryStatement extends SqlStatement {
}
