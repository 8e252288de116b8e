/*
 * Callbacks for one segment's life: open it by id and key, write chunks of a buffer, then close it
 * with the full bytes.
 */
package DorriNo;

import java.io.OutputStream;

/**
 * Receives the segments of a segmented stream; the caller supplies it. openSegment may return null
 * when no stream is wanted; closeSegment gets all of the segment's bytes.
 */
interface SegmentWriter {
    OutputStream openSegment(int id, String key);

    void writeSegment(int id, byte[] buffer, int offset, int count);

    void closeSegment(int id, byte[] data);
}
