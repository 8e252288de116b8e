package DorriNo;

/** The errors of the HTTP requests, built by {@link ErrorFactory} under the name some callers use. */
final class HttpErrors extends ErrorFactory {
}
