package DorriNo;

/**
 * A MAC engine keyed through init.
 */
interface KeyedMacEngine {
    void init(byte[] key) throws CryptoException;
}
