/*
 * Renders an XML record as a two-column HTML table of field names and values, with names from the
 * schema sorted alphabetically.
 */
package DorriNo;

import java.util.Arrays;
import java.util.Vector;

class HtmlTableRenderer implements RowRenderer {

  @Override
  public String render(RecordReader source, String[] parameters) throws DriverException {
    String html="<table>";
    // The cast requires the source to be an XmlRecordReader.
    XmlRecordReader xmlSource=(XmlRecordReader)source;
    FieldSchema meta=xmlSource.getSchema();
    Vector<String> keyVector=meta.getNames("*", false);
    String[] names=new String[keyVector.size()];
    for(int f=0; f<keyVector.size(); f++) names[f]=keyVector.elementAt(f);
    Arrays.sort(names);
    String value;
    for(int i=0; i<names.length; i++) {
      value="";
      Vector<String> v=meta.getValues(names[i], false);
      // A field with more than one value gets a nested table of its encoded values; one value or
      // none falls back to reading the record at the encoded name.
      if(v!=null&&v.size()>1) {
        value+="<table>";
        for(int x=0; x<v.size(); x++) {
          value+="<tr><td>";
          value+=escapeHtml(PathEncoder.encode(v.elementAt(x)));
          value+="</td></tr>";
        }
        value+="</table>";
      } else {
        value=escapeHtml(source.get(PathEncoder.encode(names[i])));
      }
      // Names are escaped as shown, while the value cell may hold the nested table markup built
      // above.
      html+="<tr><td>"+escapeHtml(names[i])+"</td><td>"+value+"</td></tr>";
    }
    html+="</table>";
    return html;
  }

  /**
   * Replaces the five HTML-special characters with entities, so a<b becomes a&lt;b; a null input
   * gives null.
   */
  private static String escapeHtml(String text) {
    if(text==null) return null;
    StringBuilder sb=new StringBuilder(text.length());
    for(int i=0; i<text.length(); i++) {
      char c=text.charAt(i);
      switch(c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }
}
