package DorriNo;

/**
 * Receives text at the start and end of an operation, plus any errors and warnings reported in
 * between.
 */
public interface TextSink {
  void onBegin(String ps);

  void onError(String ps);

  void onWarning(String ps);

  void onEnd(String ps);

}
