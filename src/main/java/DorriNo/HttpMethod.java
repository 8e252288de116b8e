package DorriNo;

/** The HTTP methods a Swagger path may have operations for. */
public enum HttpMethod {
	GET, POST, PUT, DELETE, PATCH
}
