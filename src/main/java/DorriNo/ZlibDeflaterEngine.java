/*
 * Passes every call to a single Deflater and adds only a flushing flag. finishStream sets the
 * flag; deflate, and readOutput through it, then request SYNC_FLUSH, and outputComplete stays
 * false until the flush output has been drained.
 */
package DorriNo;

import java.util.zip.Deflater;

/**
 * DeflaterEngine over java.util.zip.Deflater (zlib format). finishStream starts a sync flush that
 * is complete once a deflate call leaves room in its buffer.
 */
class ZlibDeflaterEngine implements DeflaterEngine {
    private final Deflater deflater = new Deflater();
    private boolean flushing;

    public void setLevel(int level) {
        deflater.setLevel(level);
    }

    @Override
    public void setInput(byte[] buffer, int offset, int count) {
        deflater.setInput(buffer, offset, count);
    }

    @Override
    public boolean needsInput() {
        return deflater.needsInput();
    }

    @Override
    public int deflate(byte[] buffer, int offset, int count) {
        int n = deflater.deflate(buffer, offset, count, flushing ? Deflater.SYNC_FLUSH : Deflater.NO_FLUSH);
        // A call that fills the whole buffer may still have flush output pending, while a shorter
        // one ends the flush. For example, with count 4096, n 4096 keeps flushing and n 1200
        // clears it.
        flushing &= n == count;
        return n;
    }

    @Override
    public void finish() {
        deflater.finish();
    }

    @Override
    public boolean finished() {
        return deflater.finished();
    }

    @Override
    public void finishStream() {
        flushing = true;
    }

    @Override
    public boolean outputComplete() {
        return !flushing;
    }

    @Override
    public int readOutput(byte[] buffer, int offset, int count) {
        return deflate(buffer, offset, count);
    }
}
