/*
 * Receives JsonParser's events as it walks a text, between startDocument and endDocument, with
 * each error reported together with an offset.
 */
package DorriNo;

/** Told by {@link JsonParser} about the parts of a JSON text as it walks them. */
public interface ParserListener {
	void startDocument();

	void endDocument();

	/** An element starts: a member name ("json" for the document's value), or a bracket. */
	void startElement(String name);

	/** The text of a value that is no object or array. */
	void characters(String text);

	/** An element ends: the member name, or the closing bracket. */
	void endElement(String name);

	void error(int offset, String message);

	void ignorableWhitespace(String text);

	void jsonText(String text);
}
