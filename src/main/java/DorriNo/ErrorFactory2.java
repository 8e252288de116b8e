package DorriNo;

/** The error factory under the name the string formatter functions use. */
final class ErrorFactory2 extends ErrorFactory {
}
