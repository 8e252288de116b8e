/*
 * Packs two values into the two-element argument array of ParamHolder.
 */
package DorriNo;

/**
 * Holds two values as the arguments of a ParamHolder; the creator's flags are not kept.
 */
class PairHolder extends ParamHolder {
    PairHolder(Object value0, Object value1, int flags) {
        super(new Object[] {value0, value1});
    }
}
