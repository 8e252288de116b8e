package DorriNo;

/** A request whose rows a client turns into a result. */
class QueryRequest {
}
