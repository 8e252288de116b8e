package DorriNo;

import java.io.ByteArrayOutputStream;

/**
 * Collects the bytes of the segment being written.
 */
class SegmentBuffer extends ByteArrayOutputStream {
}
