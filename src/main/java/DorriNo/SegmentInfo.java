/*
 * Pairs a segment's byte size with the key used when opening it.
 */
package DorriNo;

/**
 * One segment of a segmented stream: its size in bytes and the key it is opened with.
 */
class SegmentInfo {
    final long size;

    final String key;

    SegmentInfo(long size, String key) {
        this.size = size;
        this.key = key;
    }
}
