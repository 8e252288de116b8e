package DorriNo;

/** The result a client creates for a request. */
class ResultSetBase {
}
