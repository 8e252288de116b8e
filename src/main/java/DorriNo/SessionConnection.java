package DorriNo;

/** The connection a query restriction reads its session values and AuthScheme from. */
public interface SessionConnection extends ConnectionContext {
}
