/*
 * Pairs writes of a byte-array slice with access to the underlying OutputStream, and exposes a
 * settable position beside a total of bytes written.
 */
package DorriNo;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The output side of a coder or stream: writes bytes, hands out its stream, and keeps a position and
 * the count of bytes written.
 */
interface MessageWriter {
    void write(byte[] buffer, int offset, int count) throws IOException;

    OutputStream getOutputStream();

    long getPosition();

    void setPosition(long position);

    long getTotalBytes();
}
