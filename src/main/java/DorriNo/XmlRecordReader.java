/*
 * Builds the record eagerly in the constructor, so a malformed document fails right there with an
 * error of code xml.
 */
package DorriNo;

import java.io.StringReader;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * A record of an XML reply: each child element of the record element is a name with its text as
 * value, put in the record under the name as PathEncoder encodes it. The schema holds the names and
 * every value of a repeated name.
 */
class XmlRecordReader extends RecordReader {
  private final FieldSchema schema = new FieldSchema();

  XmlRecordReader(String xml) throws DriverException {
    Element record;
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      // Namespace awareness makes getLocalName return the name without its prefix; without it
      // getLocalName would return null.
      factory.setNamespaceAware(true);
      record = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
    } catch (Exception e) {
      throw ErrorFactory.create("xml", "The XML record could not be read: {0}", StringUtil.getMessage(e));
    }
    for (Node child = record.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child.getNodeType() == Node.ELEMENT_NODE) {
        String name = child.getLocalName();
        String value = child.getTextContent();
        // The schema is checked before schema.add, so the first occurrence of a name is stored
        // under its encoded name and each later one under that name plus '#'. For example, two t
        // children are stored as t and then t#.
        put(PathEncoder.encode(name) + (schema.getValues(name, false) == null ? "" : "#"), value);
        schema.add(name, value);
      }
    }
  }

  FieldSchema getSchema() {
    return schema;
  }
}
