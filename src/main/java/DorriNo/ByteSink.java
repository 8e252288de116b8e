/*
 * Declares a byte sink with chunked, final and single-byte writes, plus reset, flush and a
 * consumer setter.
 */
package DorriNo;

public interface ByteSink {

  void reset();

  void write(byte[]data, int offset, int length);

  void writeFinal(byte[]data, int offset, int length);

  void setConsumer(ByteArrayConsumer out);

  void flush();

  void writeByte(byte b);
}
