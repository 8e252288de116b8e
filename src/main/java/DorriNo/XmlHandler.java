/*
 * readTree parses the reply and hands its document element to the recursive convert, which builds
 * nested LinkedHashMaps, Lists and Strings. setTrimValues, false until called, decides whether
 * leaf text is trimmed.
 */
package DorriNo;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads an XML reply into rows as {@link JsonHandler} reads JSON: the document element stands for
 * /json, an element with child elements is an object, repeated child elements are an array and an
 * element with text only is a value.
 */
public class XmlHandler extends JsonHandler {
	private boolean trimValues;

	public XmlHandler(ExportSession session) {
		super(session);
	}

	public void setTrimValues(boolean trimValues) {
		this.trimValues = trimValues;
	}

	@Override
	protected Object readTree(String content) throws DriverException {
		try {
			return convert(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(content))).getDocumentElement());
		} catch (Exception e) {
			throw ErrorFactory.create("500", "Invalid XML: {0}", StringUtil.getMessage(e));
		}
	}

	private Object convert(Element element) {
		LinkedHashMap<String, Object> object = new LinkedHashMap<String, Object>();
		NodeList children = element.getChildNodes();
		// Only element children count: attributes are never read, and text lying beside child
		// elements is dropped.
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child instanceof Element) {
				String name = child.getNodeName();
				Object value = convert((Element) child);
				Object present = object.get(name);
				// convert returns only Strings or maps, so a List here was built by this loop for
				// an earlier repeat. For example, three b children give a list of all three values
				// in document order.
				if (present instanceof List) {
					((List<Object>) present).add(value);
				} else if (present != null) {
					List<Object> list = new ArrayList<Object>();
					list.add(present);
					list.add(value);
					object.put(name, list);
				} else {
					object.put(name, value);
				}
			}
		}
		// With no child elements the text is the value, so an empty element yields an empty
		// string, not a map.
		if (object.isEmpty()) {
			return trimValues ? element.getTextContent().trim() : element.getTextContent();
		}
		return object;
	}
}
