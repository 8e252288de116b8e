/*
 * Turns an XML reply into RecordReader rows and drives a listener through them. parse finds every
 * element at the path and builds a record from its attributes and child elements. For each record
 * it sets that record as the session's response before the per-record callbacks. After all
 * records, the list goes to the batch callbacks. Records accumulate in one list across parse
 * calls, so later batches include earlier records.
 */
package DorriNo;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Parses an XML reply (text or stream) and hands each record under a path such as "/TripApprovalRS"
 * to its listener. A record holds the element's attributes and the text of its child elements, by
 * local name; while the listener looks at it, the session's response is that record.
 */
public class ResponseWriter {
	private final ExportSession session;
	private ResponseListener listener;
	private final ArrayList<RecordReader> records = new ArrayList<RecordReader>();

	public ResponseWriter(ExportSession session) {
		this.session = session;
	}

	public void setListener(ResponseListener listener) {
		this.listener = listener;
	}

	public void parse(String content, String path) throws DriverException {
		parse(new InputSource(new StringReader(content)), path);
	}

	public void parse(InputStream stream, String path) throws DriverException {
		parse(new InputSource(stream), path);
	}

	private void parse(InputSource source, String path) throws DriverException {
		Element root;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Namespace awareness provides local names, so prefixed elements match the path by
			// their unprefixed names.
			factory.setNamespaceAware(true);
			root = factory.newDocumentBuilder().parse(source).getDocumentElement();
		} catch (Exception e) {
			throw ErrorFactory.create("500", "Invalid XML: {0}", StringUtil.getMessage(e));
		}
		ArrayList<Element> found = new ArrayList<Element>();
		// The path must start with '/', since its first character is dropped: "/R/Item" gives the
		// steps R and Item, and the root must be R.
		collect(root, StringUtil.split(path.substring(1), "/"), 0, found);
		for (Element element : found) {
			RecordReader record = new RecordReader();
			NamedNodeMap attributes = element.getAttributes();
			for (int i = 0; i < attributes.getLength(); i++) {
				Node attribute = attributes.item(i);
				// Namespace declarations, both xmlns and xmlns:*, are left out of the record.
				if (!"xmlns".equals(attribute.getPrefix()) && !"xmlns".equals(attribute.getNodeName())) {
					record.put(name(attribute), attribute.getNodeValue());
				}
			}
			NodeList children = element.getChildNodes();
			for (int i = 0; i < children.getLength(); i++) {
				if (children.item(i) instanceof Element) {
					// getTextContent joins all nested text. A child name seen twice, or one that
					// is also an attribute, keeps the last value, since put replaces. Example:
					// <Item id="1"><Name>x</Name></Item> gives id=1 and Name=x.
					record.put(name(children.item(i)), children.item(i).getTextContent().trim());
				}
			}
			records.add(record);
			if (listener != null) {
				// The session keeps the last record as its response after parse returns.
				session.setResponse(record);
				listener.checkStatus(session);
				listener.onResponse(session);
				listener.storeTokens(session);
				listener.populateTokenInfo(session);
			}
		}
		// These run even when nothing matched, with the records from every parse so far.
		if (listener != null) {
			listener.collectResults(records);
			listener.onRows(records);
			listener.handleResponse(records);
			listener.onAuthChanged(records);
		}
	}

	/** Adds the elements at the path's steps from the step at depth, starting with this element. */
	private static void collect(Element element, String[] steps, int depth, ArrayList<Element> found) {
		if (!name(element).equals(steps[depth])) {
			return;
		}
		if (depth == steps.length - 1) {
			found.add(element);
			return;
		}
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (children.item(i) instanceof Element) {
				collect((Element) children.item(i), steps, depth + 1, found);
			}
		}
	}

	private static String name(Node node) {
		return node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
	}

	// The forms the OAuth handlers use: credentials are a session, processResponse parses, and the
	// records parsed so far.
	public ResponseWriter(Credentials credentials) {
		// The credentials must be an ExportSession, because they are cast to one.
		this((ExportSession) credentials);
	}

	public void processResponse(String content, String path) throws DriverException {
		parse(content, path);
	}

	public ArrayList<RecordReader> getRecords() {
		return records;
	}
}
