package DorriNo;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The output side of a coder or stream: takes bytes and reports how many it has taken.
 */
interface MessageWriter {
    void write(byte[] buffer, int offset, int count) throws IOException;

    OutputStream getOutputStream();

    long getPosition();

    void setPosition(long position);

    long getTotalBytes();
}
