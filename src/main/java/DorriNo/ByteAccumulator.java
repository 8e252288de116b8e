/*
 * Collects byte ranges from successive inputs into one growing buffer.
 */
package DorriNo;

import java.io.ByteArrayOutputStream;

/**
 * Gathers byte ranges of successive inputs.
 */
class ByteAccumulator extends ByteArrayOutputStream {
  ByteAccumulator(int capacity) {
    super(capacity);
  }

  /** Appends data from start up to, not including, end. */
  void append(byte[] data, int start, int end) {
    write(data, start, end - start);
  }
}
