/*
 * Declares callbacks for text, notes, reports, status, lists, faults, warnings, details,
 * properties and values. It also has paired start and end hooks for a request, which take the same
 * four arguments.
 */
package DorriNo;

public interface EventSink {
   void onText(String text);

   void onNote(String note);

   void onRequestStart(String name, String value, String detail, boolean flag);

   void onReport(String report);

   void onStatus(int code, String message);

   void onList(String name, String[] values);

   void onFault(String message);

   void onWarn(String message);

   void onDetail(String detail);

   void onProperty(String name, String value);

   void onRequestEnd(String name, String value, String detail, boolean flag);

   void onValue(String name, String value);
}
