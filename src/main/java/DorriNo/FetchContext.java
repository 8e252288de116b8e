package DorriNo;

/** The caller's state while it fetches the rows of a query. */
interface FetchContext {
}
