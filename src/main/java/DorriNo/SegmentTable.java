/*
 * Maps segment ids to their info; getSegment returns null for an id that has no entry.
 */
package DorriNo;

import java.util.HashMap;
import java.util.Map;

/**
 * The segments of a segmented stream by id.
 */
class SegmentTable {
    final Map<Integer, SegmentInfo> segments = new HashMap<Integer, SegmentInfo>();

    SegmentInfo getSegment(int id) {
        return segments.get(id);
    }
}
