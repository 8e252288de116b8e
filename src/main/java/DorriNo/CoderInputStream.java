/*
 * Adapts an InputStream to MessageReader and turns each IOException into a CodecException.
 */
package DorriNo;

import java.io.IOException;
import java.io.InputStream;

/**
 * A coder input over a stream; read fills the buffer as far as the stream goes (0 at its end).
 */
class CoderInputStream implements MessageReader {
    private final InputStream in;

    CoderInputStream(InputStream in) {
        this.in = in;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        try {
            // readNBytes blocks until count bytes arrive or the stream ends. A count shorter than
            // asked therefore means end of stream, and 0 comes only at the end or when count is 0.
            return in.readNBytes(buffer, offset, count);
        } catch (IOException e) {
            throw new CodecException(e);
        }
    }

    @Override
    public InputStream getInputStream() {
        return in;
    }
}
