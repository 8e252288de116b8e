/*
 * A KeySizeRange under the DSA name; min, max and skip go to the base class unchanged.
 */
package DorriNo;

/**
 * The legal DSA key sizes.
 */
class DsaKeySizes extends KeySizeRange {
    DsaKeySizes(int min, int max, int skip) {
        super(min, max, skip);
    }
}
