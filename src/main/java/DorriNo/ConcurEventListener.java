/*
 * Declares the callbacks for an element's start, end, value and attributes, and for error codes.
 */
package DorriNo;

public interface ConcurEventListener
{
	public void onStartElement(String elementName);
	public void onEndElement(String name);
	public void onErrorCode(int errorCode, String editValue);
	public void onValue(String elementValue);
	public void onAttribute(String elementName);
}
