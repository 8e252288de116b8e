/*
 * A mutable list; callers add ids in the order the segments are filled.
 */
package DorriNo;

import java.util.ArrayList;
import java.util.List;

/**
 * The ids of the segments in the order a stream fills them.
 */
class SegmentLayout {
    final List<Integer> order = new ArrayList<Integer>();
}
