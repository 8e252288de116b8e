/*
 * Adapts an OutputStream to MessageWriter, counting every byte written and keeping a position that
 * the caller sets.
 */
package DorriNo;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A coder output over a stream.
 */
class CoderOutputStream implements MessageWriter {
    private final OutputStream out;
    /**
     * Set only through setPosition, independently of totalBytes.
     */
    private long position;
    private long totalBytes;

    CoderOutputStream(OutputStream out) {
        this.out = out;
    }

    @Override
    public void write(byte[] buffer, int offset, int count) {
        try {
            out.write(buffer, offset, count);
        } catch (IOException e) {
            throw new CodecException(e);
        }
        // The total grows only after the write returns, so a write that throws leaves it
        // unchanged.
        totalBytes += count;
    }

    @Override
    public OutputStream getOutputStream() {
        return out;
    }

    @Override
    public long getPosition() {
        return position;
    }

    @Override
    public void setPosition(long position) {
        this.position = position;
    }

    @Override
    public long getTotalBytes() {
        return totalBytes;
    }
}
