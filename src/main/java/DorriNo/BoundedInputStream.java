package DorriNo;

import java.io.IOException;
import java.io.InputStream;

/**
 * Helps to read a specific number of bytes (or all) from the underlying InputStream.
 */
class BoundedInputStream extends InputStream {
    /**
     * The stream to read from.
     */
    private InputStream stream;

    /**
     * The number of bytes to read, or -1 for all of them,
     */
    private long remaining;

    /**
     * The exception raised while skipping at construction, or null.
     */
    private IOException error = null;

    /**
     * Whether {@link #close()} also closes the underlying stream.
     */
    private boolean closeUnderlying = true;

    /**
     * Initialize.
     * @param stream the underlying stream to read from.
     * @param skip the number of bytes to skip in the beginning.
     * @param length the number of bytes to read.
     * @param closeUnderlying true (default) to close the underlying stream with calls to {@link #close()}.
     */
    BoundedInputStream(InputStream stream, long skip, long length, boolean closeUnderlying) {
        this.stream = stream;

        try {
            // A skip cut short by the end of the stream, or a failed one, is not thrown here; it is
            // kept and thrown by every read.
            this.stream.skipNBytes(skip);
        } catch (IOException caught) {
            this.error = caught;
        }

        this.remaining = length;
        this.closeUnderlying = closeUnderlying;
    }

    @Override
    public int read() throws IOException {
        if (error != null) {
            throw error;
        }
        // -1 means no limit: bytes pass straight through.
        if (remaining == -1) {
            return stream.read();
        } else if (remaining > 0) {
            --remaining;
            return stream.read();
        }
        // Once the limit is used up, the end is reported without touching the underlying stream;
        // length 0 ends at once.
        return -1;
    }
    
    @Override
    public void close() throws IOException {
        // With closeUnderlying false, the caller keeps ownership of the stream.
        if (closeUnderlying) {
            stream.close();
        }
    }

}
