package DorriNo;

/** The stateful context of a request to a source. */
class RequestContext {
}
