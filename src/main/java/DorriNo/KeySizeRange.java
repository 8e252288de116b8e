package DorriNo;

/**
 * A range of legal sizes in bits: from min to max in steps of skip (skip 0: min only).
 */
class KeySizeRange {
    final int min;
    final int max;
    final int skip;

    KeySizeRange(int min, int max, int skip) {
        this.min = min;
        this.max = max;
        this.skip = skip;
    }
}
