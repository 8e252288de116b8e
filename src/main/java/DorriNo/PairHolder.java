package DorriNo;

/**
 * Holds two values as the arguments of a ParamHolder, with a number the creator attaches.
 */
class PairHolder extends ParamHolder {
    final int flags;

    PairHolder(Object value0, Object value1, int flags) {
        super(new Object[] {value0, value1});
        this.flags = flags;
    }
}
