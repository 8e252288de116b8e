/*
 * A deflater that is driven step by step: call setInput while needsInput is true and pull bytes
 * with deflate, then call finish and drain until finished. finishStream, outputComplete and
 * readOutput do the same for a sync flush without ending the stream.
 */
package DorriNo;

/**
 * A deflater: input, output chunks, finish/finished for the end of the stream and
 * finishStream/outputComplete/readOutput for a sync flush.
 */
interface DeflaterEngine {
    void setInput(byte[] buffer, int offset, int count);

    boolean needsInput();

    int deflate(byte[] buffer, int offset, int count);

    void finish();

    boolean finished();

    void finishStream();

    boolean outputComplete();

    int readOutput(byte[] buffer, int offset, int count);
}
