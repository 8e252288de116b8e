/*
 * The driver's one charset constant, UTF-8, used as the default for the files it writes.
 */
package DorriNo;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The character encodings the driver writes its files in.
 */
final class Encodings {
  static final Charset DEFAULT = StandardCharsets.UTF_8;

  private Encodings() {
  }
}
