package DorriNo;

/** The response handler that keeps an XML reply as text. */
final class XmlResponseBuffer extends StringResponseHandler {
}
