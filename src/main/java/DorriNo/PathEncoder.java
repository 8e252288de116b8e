/*
 * Escapes a name so it can serve as one record-path step, one character at a time.
 */
package DorriNo;

/**
 * Encodes a name as one step of a record path: the escape character and the characters a path gives
 * meaning to ('/', '[', ']', '@') become %XX.
 */
final class PathEncoder {
  private PathEncoder() {
  }

  static String encode(String name) {
    StringBuilder sb = new StringBuilder(name.length());
    for (char c : name.toCharArray()) {
      if ("%/[]@".indexOf(c) >= 0) {
        // Each special character becomes its two-digit hex code, so a/b becomes a%2Fb and 50%
        // becomes 50%25; escaping '%' as well keeps encoded names unambiguous.
        sb.append('%').append(String.format("%02X", (int) c));
      } else {
        sb.append(c);
      }
    }
    return sb.toString();
  }
}
