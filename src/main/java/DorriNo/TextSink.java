/*
 * Receives begin and end text plus error and warning messages. The interface fixes no call order.
 */
package DorriNo;

public interface TextSink {
  void onBegin(String text);

  void onError(String message);

  void onWarning(String message);

  void onEnd(String text);

}
