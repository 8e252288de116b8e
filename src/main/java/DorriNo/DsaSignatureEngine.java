/*
 * Implements DSA signing and verification with BigInteger arithmetic, keeping the domain
 * parameters (prime p, subprime q, generator g) and the key pair in fields that every method
 * shares. Parameters come from importParameters or, lazily, from generateParameters when
 * exportParameters finds no generator; sign and verify both throw until a generator is present.
 * sign draws a fresh random k on each attempt and emits r and s either concatenated or
 * ASN.1-encoded according to signatureFormat, and verify accepts both layouts, telling them apart
 * with isAsn1Signature. reset clears parameters and keys but keeps the key size, format and
 * validation settings.
 */
package DorriNo;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Random;

public class DsaSignatureEngine extends CryptoAlgorithm {
    /**
     * Shared constant used for the power-of-two bounds in generateParameters and as its first
     * generator candidate.
     */
    private static BigInteger two = BigInteger.valueOf(2L);
    private static BigInteger twoPow160 = two.pow(160);
    private int state = 0;
    private RandomSource randomSource = new DefaultRandomSource();
    private BigInteger prime = null;
    private BigInteger subprime = null;
    private BigInteger generator = null;
    private BigInteger publicKey = null;
    private BigInteger privateKey = null;
    private BigInteger reservedValue = null;
    /**
     * When true, importParameters checks the imported prime's bit length against keySizeRanges; it
     * is set only through the constructor.
     */
    private boolean validateParameters = false;
    /**
     * 0 writes r followed by s as fixed-width raw bytes, 1 writes the pair through
     * CryptoUtil.encodeAsn1, and any other value makes sign throw, though only after it has
     * computed a signature.
     */
    private int signatureFormat = 0;

    public DsaSignatureEngine() {
        this(false);
    }

    public DsaSignatureEngine(boolean validateOnImport) {
        this.validateParameters = validateOnImport;
        // Allowed sizes run from 512 to 4096 bits in steps of 64; the default of 1024 gives a
        // 160-bit subprime in generateParameters.
        this.keySizeRanges = new DsaKeySizes[]{new DsaKeySizes(512, 4096, 64)};
        this.keySize = 1024;
    }

    public void setSignatureFormat(int format) {
        this.signatureFormat = format;
    }

    /**
     * Computes r = (g^k mod p) mod q and s = k^-1 (h + x·r) mod q, where x is the private key and
     * h is the whole hash read as an unsigned integer, not truncated to q's size. It requires
     * parameters and a private key; no public key is needed.
     */
    public byte[] sign(byte[] hash) throws CryptoException {
        if (hash == null) {
            throw new NullArgumentException("rgbHash");
        }
        if (this.generator == null) {
            throw new CryptoException("DSA parameters not set.");
        }
        if (this.privateKey == null) {
            throw new CryptoException("Cannot sign without a private key.");
        }
        // Integer division of q's bit length, so a 160-bit subprime gives 20 and a raw signature
        // of 40 bytes.
        int byteCount = this.subprime.bitLength() / 8;
        // retry with a new k until r and s both fill exactly byteCount bytes
        while (true) {
            byte[] kBytes = CryptoUtil.randomBytes(byteCount);
            BigInteger k = new BigInteger(1, kBytes);
            // k must lie in 1..q-1; a draw of zero, or one at or above q, is discarded and the
            // loop draws again.
            if (!k.equals(BigInteger.ZERO) && k.compareTo(this.subprime) < 0) {
                BigInteger h = new BigInteger(1, hash);
                BigInteger r = this.generator.modPow(k, this.prime).mod(this.subprime);
                BigInteger kinv = k.modInverse(this.subprime);
                BigInteger s = kinv.multiply(h.add(this.privateKey.multiply(r))).mod(this.subprime);
                byte[] bytesR = CryptoUtil.toBytes(r);
                byte[] bytesS = CryptoUtil.toBytes(s);
                // Fixed-width r and s let verify split a raw signature at q's byte count, and a
                // mismatch here only costs one more k.
                if (bytesR.length == byteCount && bytesS.length == byteCount) {
                    byte[] signature = null;
                    if (this.signatureFormat == 0) {
                        signature = new byte[bytesR.length + bytesS.length];
                        System.arraycopy(bytesR, 0, signature, 0, bytesR.length);
                        System.arraycopy(bytesS, 0, signature, bytesR.length, bytesS.length);
                    } else {
                        if (this.signatureFormat != 1) {
                            throw new CryptoException("Unknown signature format");
                        }
                        signature = CryptoUtil.encodeAsn1(bytesR, bytesS);
                    }
                    return signature;
                }
            }
        }
    }

    /**
     * Builds fresh domain parameters and a key pair sized by keySize. The subprime has 160 bits
     * for keys below 2048 and 256 bits from 2048 up, so 1024 gives a 160-bit q with a 1024-bit p,
     * and 3072 gives a 256-bit q with a 3072-bit p.
     */
    private void generateParameters() throws CryptoException {
        int Lsub = 0;
        Random rand = new SecureRandom();
        if (this.keySize < 512 || this.keySize > 4096 || this.keySize % 64 != 0) {
            Lsub = 0;
        } else {
            Lsub = this.keySize < 2048 ? 160 : 256;
        }
        BigInteger minQ = two.pow(Lsub - 1);
        BigInteger maxQ = two.pow(Lsub).subtract(BigInteger.ONE);
        BigInteger minP = two.pow(this.keySize - 1);
        BigInteger maxP = two.pow(this.keySize).subtract(BigInteger.ONE);
        // Both primes are drawn again whenever randomPrime yields null for p, so p is always
        // paired with the q passed in to build it.
        do {
            this.subprime = CryptoUtil.randomPrime(minQ, maxQ, BigInteger.ZERO, BigInteger.ONE, rand);
            this.prime = CryptoUtil.randomPrime(minP, maxP, BigInteger.ONE, this.subprime, rand);
        } while (this.prime == null);
        // Raises the candidates 2, 3, ... to (p-1)/q modulo p and keeps the first result above 1
        // as the generator.
        BigInteger test = two;
        BigInteger exponent = this.prime.subtract(BigInteger.ONE).divide(this.subprime);
        for (; test.compareTo(this.prime.subtract(BigInteger.ONE)) < 0; test = test.add(BigInteger.ONE)) {
            this.generator = test.modPow(exponent, this.prime);
            if (this.generator.compareTo(BigInteger.ONE) > 0) {
                break;
            }
        }
        // A random Lsub-bit value can be zero or reach q, so it is redrawn until 0 < x < q; the
        // public key is then g^x mod p.
        this.privateKey = new BigInteger(Lsub, rand);
        while (this.privateKey.compareTo(BigInteger.ZERO) <= 0 || this.privateKey.compareTo(this.subprime) >= 0) {
            this.privateKey = new BigInteger(Lsub, rand);
        }
        this.publicKey = this.generator.modPow(this.privateKey, this.prime);
    }

    /**
     * Generates parameters and keys if none are held, so calling this on a fresh engine creates a
     * new key pair. The public key is exported only when one is held, and the private key only
     * when includePrivate is true.
     */
    public DsaKeyParams exportParameters(boolean includePrivate) throws CryptoException {
        if (this.generator == null) {
            this.generateParameters();
        }
        DsaKeyParams parameters = new DsaKeyParams();
        parameters.prime = CryptoUtil.toBytes(this.prime);
        parameters.subprime = CryptoUtil.toBytes(this.subprime);
        parameters.generator = CryptoUtil.toBytes(this.generator);
        if (this.publicKey != null) {
            parameters.publicKey = CryptoUtil.toBytes(this.publicKey);
        }
        if (includePrivate) {
            parameters.privateKey = CryptoUtil.toBytes(this.privateKey);
        }
        return parameters;
    }

    /**
     * Requires p and q to be present with non-zero low 32 bits (intValue), plus a generator and at
     * least one key; anything else throws. A key missing from the input leaves any key already
     * held in that field unchanged, so call reset first to drop it.
     */
    public void importParameters(DsaKeyParams dsaKeyParams) throws CryptoException {
        BigInteger prime = null;
        BigInteger subprime = null;
        if (dsaKeyParams.prime != null && (prime = new BigInteger(1, dsaKeyParams.prime)).intValue() != 0 && dsaKeyParams.subprime != null && (subprime = new BigInteger(1, dsaKeyParams.subprime)).intValue() != 0) {
            if (dsaKeyParams.generator != null && (dsaKeyParams.publicKey != null || dsaKeyParams.privateKey != null)) {
                if (this.validateParameters && !CryptoUtil.isKeySizeSupported(this.keySizeRanges, prime.bitLength())) {
                    CryptoUtil.checkKeySizes(this.keySizeRanges);
                }
                // keySize follows the imported prime's bit length and is not cleared by reset.
                this.keySize = prime.bitLength();
                this.prime = prime;
                this.subprime = subprime;
                this.generator = new BigInteger(1, dsaKeyParams.generator);
                if (dsaKeyParams.publicKey != null) {
                    this.publicKey = new BigInteger(1, dsaKeyParams.publicKey);
                }
                if (dsaKeyParams.privateKey != null) {
                    this.privateKey = new BigInteger(1, dsaKeyParams.privateKey);
                }
                return;
            }
            throw new CryptoException("Specified DSA parameters are invalid.");
        }
        throw new CryptoException("Specified DSA parameters are invalid.");
    }

    /**
     * Only the algorithm name is checked, against a fixed list of hash names and dotted
     * identifiers. The hash length is not compared with that algorithm before the call delegates
     * to sign.
     */
    public byte[] signWithAlgorithm(byte[] hash, String rgbOID) throws CryptoException {
        if (hash == null) {
            throw new NullArgumentException("rgbHash");
        }
        if (rgbOID == null || !rgbOID.equals("SHA1") && !rgbOID.equals("1.3.14.3.2.26") && !rgbOID.equals("SHA256") && !rgbOID.equals("2.16.840.1.101.3.4.2.1") && !rgbOID.equals("SHA384") && !rgbOID.equals("2.16.840.1.101.3.4.2.2") && !rgbOID.equals("SHA512") && !rgbOID.equals("2.16.840.1.101.3.4.2.3") && !rgbOID.equals("SHA224") && !rgbOID.equals("2.16.840.1.101.3.4.2.4") && !rgbOID.equals("RIPEMD160")) {
            throw new CryptoException("DSA signatures require SHA1, SHA256, SHA384, SHA512, SHA224, or RIPEMD160.");
        }
        return this.sign(hash);
    }

    /**
     * Applies the same name check as signWithAlgorithm, then delegates to verify.
     */
    public boolean verifyWithAlgorithm(byte[] hash, String rgbOID, byte[] signature) throws CryptoException {
        if (hash == null) {
            throw new NullArgumentException("rgbHash");
        }
        if (rgbOID == null || !rgbOID.equals("SHA1") && !rgbOID.equals("1.3.14.3.2.26") && !rgbOID.equals("SHA256") && !rgbOID.equals("2.16.840.1.101.3.4.2.1") && !rgbOID.equals("SHA384") && !rgbOID.equals("2.16.840.1.101.3.4.2.2") && !rgbOID.equals("SHA512") && !rgbOID.equals("2.16.840.1.101.3.4.2.3") && !rgbOID.equals("SHA224") && !rgbOID.equals("2.16.840.1.101.3.4.2.4") && !rgbOID.equals("RIPEMD160")) {
            throw new CryptoException("DSA signatures require SHA1, SHA256, SHA384, SHA512, SHA224, or RIPEMD160.");
        }
        return this.verify(hash, signature);
    }

    /**
     * Recovers r and s from either layout and rejects values outside 1..q-1. It then computes w =
     * s^-1 mod q, u1 = h·w, u2 = r·w and v = (g^u1 · y^u2 mod p) mod q, and accepts only when v
     * equals r. Malformed signatures return false; missing parameters throw.
     */
    public boolean verify(byte[] hash, byte[] signature) throws CryptoException {
        if (hash == null) {
            throw new NullArgumentException("rgbHash");
        }
        if (signature == null) {
            throw new NullArgumentException("rgbSignature");
        }
        if (this.generator == null) {
            throw new CryptoException("DSA parameters not set.");
        }
        // A signature shorter than one q-sized value can hold neither layout, for example fewer
        // than 20 bytes for a 160-bit q.
        if (signature.length < this.subprime.bitLength() / 8) {
            return false;
        }
        byte[] bytesR = null;
        byte[] bytesS = null;
        if (DsaSignatureEngine.isAsn1Signature(signature)) {
            // Byte 1 is the SEQUENCE content length, byte 2 is r's INTEGER tag and byte 3 is r's
            // length; after copying r, the offset also skips s's tag byte.
            int remainingBytes = signature[1] & 255;
            int offset = 3;
            int length = signature[offset++] & 255;
            if (length <= 0) {
                return false;
            }
            bytesR = new byte[length];
            System.arraycopy(signature, offset, bytesR, 0, bytesR.length);
            offset += bytesR.length + 1;
            if ((length = signature[offset++] & 255) <= 0) {
                return false;
            }
            bytesS = new byte[length];
            System.arraycopy(signature, offset, bytesS, 0, bytesS.length);
            // The 4 covers two tag bytes and two length bytes: a 21-byte r and a 20-byte s need a
            // content length of 45, in a 47-byte signature.
            if (remainingBytes != bytesS.length + bytesR.length + 4) {
                return false;
            }
        } else {
            // r and s each fill the subprime's byte count, as sign writes them
            int half = this.subprime.bitLength() / 8;
            bytesR = new byte[half];
            System.arraycopy(signature, 0, bytesR, 0, half);
            // A signature of exactly one half leaves nothing for s and is rejected.
            int len = signature.length - half;
            if (len <= 0) {
                return false;
            }
            bytesS = new byte[len];
            System.arraycopy(signature, half, bytesS, 0, signature.length - half);
        }
        BigInteger r = new BigInteger(1, bytesR);
        BigInteger s = new BigInteger(1, bytesS);
        // Both values must lie strictly between 0 and q, which also keeps s = 0 away from
        // modInverse, where it would throw.
        if (BigInteger.ZERO.compareTo(r) >= 0 || this.subprime.compareTo(r) <= 0) {
            return false;
        }
        if (BigInteger.ZERO.compareTo(s) >= 0 || this.subprime.compareTo(s) <= 0) {
            return false;
        }
        BigInteger h = new BigInteger(1, hash);
        BigInteger w = s.modInverse(this.subprime);
        BigInteger u1 = h.multiply(w).mod(this.subprime);
        BigInteger u2 = r.multiply(w).mod(this.subprime);
        BigInteger v = this.generator.modPow(u1, this.prime);
        // Multiplying before a single mod p gives the same result as reducing each factor first.
        v = v.multiply(this.publicKey.modPow(u2, this.prime));
        v = v.mod(this.prime).mod(this.subprime);
        return v.equals(r);
    }

    /**
     * Drops parameters, keys and the random source; keySize, signatureFormat and the validation
     * flag keep their values.
     */
    public void reset() {
        this.state = 0;
        this.randomSource = new DefaultRandomSource();
        this.prime = null;
        this.subprime = null;
        this.generator = null;
        this.publicKey = null;
        this.privateKey = null;
        this.reservedValue = null;
    }

    // Checks whether the signature looks like a SEQUENCE (0x30) of two INTEGERs (0x02).
    private static boolean isAsn1Signature(byte[] signature) {
        // Six bytes is the smallest shape possible: a SEQUENCE header and two INTEGER
        // tag-plus-length pairs.
        if (signature == null || signature.length < 6) {
            return false;
        }
        int remainingBytes = 0;
        int offset = 0;
        if (signature[offset++] != 48) {
            return false;
        }
        // The declared outer length must fit in the array after the two header bytes.
        if (offset + (remainingBytes = signature[offset++] & 255) > signature.length) {
            return false;
        }
        if (signature[offset++] != 2) {
            return false;
        }
        // Jumps over r's length byte and content to land on s's tag, which must still lie inside
        // the array; only the structure is checked, not the INTEGER contents.
        if ((offset += (remainingBytes = signature[offset] & 255) + 1) >= signature.length) {
            return false;
        }
        if (signature[offset++] != 2) {
            return false;
        }
        if ((offset += (remainingBytes = signature[offset] & 255)) >= signature.length) {
            return false;
        }
        return true;
    }
}
