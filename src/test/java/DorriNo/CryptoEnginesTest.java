/*
 * Checks the project's cipher, signature and key-agreement engines against the JDK's own
 * providers. Each test encrypts or signs the fixed DATA under the fixed KEY through a project
 * engine, compares the bytes with javax.crypto or java.security output for the same key, IV and
 * associated data, then decrypts or verifies back. The shared constants are only read. The jdk
 * helper always encrypts DATA under KEY, so a test chooses only the transformation, parameters and
 * AAD. Failure paths are checked by their exact exception messages.
 */
package DorriNo;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.*;
import java.security.interfaces.*;
import java.security.spec.DSAPublicKeySpec;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.*;
import org.bouncycastle.crypto.asymmetric.DHDomainParametersIndex;
import org.junit.jupiter.api.Test;

class CryptoEnginesTest {
    /**
     * Sixteen ASCII bytes, an AES-128 key; its first 8, 12 or 16 bytes also serve as IVs below.
     */
    private static final byte[] KEY = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
    /**
     * DATA is 56 bytes, not a multiple of 16, so the AES modes must handle a partial last block.
     */
    private static final byte[] DATA = "The quick brown fox jumps over the lazy dog, twice over!".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] AAD = {1, 2, 3, 4, 5};

    /**
     * Encrypts all of DATA in one doFinal; a non-null aad is given before the data, and for GCM
     * the returned array is the ciphertext followed by the tag.
     */
    private static byte[] jdk(String transformation, String alg, java.security.spec.AlgorithmParameterSpec spec, byte[] aad) throws Exception {
        Cipher c = Cipher.getInstance(transformation);
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, alg), spec);
        if (aad != null) c.updateAAD(aad);
        return c.doFinal(DATA);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    @Test
    void gcmMatchesJdkDecryptsAndRefusesChangedTag() throws Exception {
        // A 12-byte IV with a 96-bit JDK tag, so the equality below holds only if getTag returns
        // exactly those 12 tag bytes.
        byte[] iv = Arrays.copyOf(KEY, 12);
        AesGcmCipher gcm = new AesGcmCipher();
        AeadEngine enc = gcm.createEncryptor(KEY, iv, AAD);
        byte[] head = new byte[20];
        // Twenty bytes are not a block multiple, yet processBytes must return all 20 ciphertext
        // bytes at once.
        assertEquals(20, enc.processBytes(DATA, 0, 20, head, 0));
        // doFinal takes the remaining 36 bytes and returns their ciphertext; the tag is read
        // separately afterwards.
        byte[] ct = concat(head, enc.doFinal(DATA, 20, DATA.length - 20));
        byte[] tag = enc.getTag();
        assertArrayEquals(jdk("AES/GCM/NoPadding", "AES", new GCMParameterSpec(96, iv), AAD), concat(ct, tag));

        // The decryptor is given the tag up front and the ciphertext alone.
        assertArrayEquals(DATA, gcm.createDecryptor(KEY, iv, AAD, tag).doFinal(ct, 0, ct.length));
        // Flipping one bit of the tag must make doFinal throw instead of returning plaintext.
        tag[3] ^= 1;
        ProcessingException e = assertThrows(ProcessingException.class,
                () -> gcm.createDecryptor(KEY, iv, AAD, tag).doFinal(ct, 0, ct.length));
        assertEquals("Failed to decrypt: invalid cipher/tag.", e.getMessage());
        assertTrue(CryptoUtil.isKeySizeSupported(gcm.keySizeRanges, gcm.keySize)); // default key size is legal
    }

    @Test
    void cipherEngineAppendsTagAndDecryptsBack() throws Exception {
        // A 16-byte IV with a 128-bit tag, so the JDK output is 56 ciphertext bytes plus 16 tag
        // bytes.
        byte[] iv = Arrays.copyOf(KEY, 16);
        AesGcmCipher gcm = new AesGcmCipher();
        gcm.setKey(KEY);
        // CipherEngine is an empty anonymous subclass; mac and finalizeMode are set directly
        // before initialize, which takes the IV, tag length 16 and AAD.
        CipherEngine enc = new CipherEngine() { };
        enc.mac = gcm;
        enc.finalizeMode = true;
        enc.initialize(iv, 16, AAD);
        // With the last argument true, the ciphertext and tag come back in one array of 72 bytes.
        byte[] out = enc.encryptWithTag(DATA, 0, DATA.length, true);
        assertArrayEquals(jdk("AES/GCM/NoPadding", "AES", new GCMParameterSpec(128, iv), AAD), out);

        CipherEngine dec = new CipherEngine() { };
        dec.mac = gcm;
        dec.initialize(iv, 16, AAD);
        // Splitting the input at byte 7, with only the last call marked final, must still give all
        // of DATA when the two outputs are joined.
        byte[] first = dec.decryptWithTag(out, 0, 7, false);
        assertArrayEquals(DATA, concat(first, dec.decryptWithTag(out, 7, out.length - 7, true)));
    }

    @Test
    void aesStreamCipherDerivesKeyEncryptsAndDecrypts() throws Exception {
        byte[] iv = "IV-sixteen-bytes".getBytes(StandardCharsets.US_ASCII);
        byte[] header = concat(new byte[] {(byte) 0xC4, 0x1F, 9, 9}, iv); // exponent 4, salt 2, iv 16
        AesStreamCipher enc = new AesStreamCipher(false);
        enc.password = "pässword";
        enc.readHeader(header);
        enc.deriveKey();
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        // Expected key: one running SHA-256 over 16 rounds, that is 2 to the header's exponent 4.
        // Each round hashes the password in UTF-16LE and then the round number as 8 little-endian
        // bytes; the salt bytes are not hashed.
        for (int i = 0; i < 16; i++) {
            sha.update("pässword".getBytes(StandardCharsets.UTF_16LE));
            sha.update(new byte[] {(byte) i, 0, 0, 0, 0, 0, 0, 0});
        }
        byte[] key = sha.digest();
        assertArrayEquals(key, enc.getKey());
        ByteArrayOutputStream ct = new ByteArrayOutputStream();
        enc.setInput(0, new ByteArrayInputStream(DATA));
        enc.setOutput(0, ct);
        // transform zero-pads, so 56 bytes become four 16-byte blocks, matching the JDK's CBC
        // encryption of DATA followed by eight zeros.
        enc.transform();
        Cipher aes = Cipher.getInstance("AES/CBC/NoPadding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] padded = Arrays.copyOf(DATA, 64);
        assertArrayEquals(aes.doFinal(padded), ct.toByteArray());

        AesStreamCipher dec = new AesStreamCipher(true);
        dec.password = "pässword";
        dec.readHeader(header);
        dec.setKey(key);
        ByteArrayOutputStream pt = new ByteArrayOutputStream();
        dec.setInput(0, new ByteArrayInputStream(ct.toByteArray()));
        dec.setOutput(0, pt);
        dec.execute();
        // Decryption returns all 64 bytes, zero padding included.
        assertArrayEquals(padded, pt.toByteArray());
    }

    @Test
    void aesStreamCipherReadsASaltOfNineBytesOrMore() throws Exception {
        byte[] iv = "IV-sixteen-bytes".getBytes(StandardCharsets.US_ASCII);
        byte[] key = Arrays.copyOf(KEY, 32);
        byte[] padded = Arrays.copyOf(DATA, 64);
        AesStreamCipher dec = new AesStreamCipher(true);
        // The salt bytes are zeros and only their count matters; had readHeader taken the IV from
        // the wrong offset, the first decrypted block would differ.
        dec.readHeader(concat(concat(new byte[] {(byte) 0xC4, (byte) 0xFF}, new byte[16]), iv)); // salt 16, iv 16
        dec.setKey(key);
        Cipher aes = Cipher.getInstance("AES/CBC/NoPadding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        ByteArrayOutputStream pt = new ByteArrayOutputStream();
        dec.setInput(0, new ByteArrayInputStream(aes.doFinal(padded)));
        dec.setOutput(0, pt);
        dec.execute();
        assertArrayEquals(padded, pt.toByteArray());
    }

    @Test
    void blockCipherMatchesJdkBlowfishCbc() throws Exception {
        byte[] iv = Arrays.copyOf(KEY, 8);
        // Blowfish's block is 8 bytes, hence the 8-byte IV with the 16-byte key.
        BlockCipherEngine enc = new BlockCipherEngine(KEY, iv, 0, Cipher.ENCRYPT_MODE, 0);
        byte[] head = new byte[16];
        assertEquals(16, enc.transformBlock(DATA, 0, 16, head, 0));
        // The final call takes the last 40 bytes; since 56 is a multiple of 8, PKCS5 adds a whole
        // 8-byte block, giving 64 ciphertext bytes in all.
        byte[] ct = concat(head, enc.transformFinalBlock(DATA, 16, DATA.length - 16));
        assertArrayEquals(jdk("Blowfish/CBC/PKCS5Padding", "Blowfish", new IvParameterSpec(iv), null), ct);
        assertArrayEquals(DATA, new BlockCipherEngine(KEY, iv, 0, Cipher.DECRYPT_MODE, 0).transformFinalBlock(ct, 0, ct.length));
    }

    @Test
    void dsaSignsVerifiesAndInteroperatesWithJdk() throws Exception {
        // The 20-byte SHA-1 hash is signed as given, with no further hashing, which is why the JDK
        // side uses NONEwithDSA.
        byte[] hash = MessageDigest.getInstance("SHA-1").digest(DATA);
        DsaSignatureEngine signer = new DsaSignatureEngine();
        DsaKeyParams params = signer.exportParameters(true);
        byte[] raw = signer.sign(hash);
        signer.setSignatureFormat(1);
        byte[] der = signer.sign(hash);
        // Format 0 gives 40 bytes, r and s of 20 bytes each; format 1 gives DER, which the JDK
        // check below accepts. verify takes either form.
        assertEquals(40, raw.length);
        assertTrue(signer.verify(hash, raw));
        assertTrue(signer.verify(hash, der));
        byte[] other = hash.clone();
        other[0] ^= 1;
        assertFalse(signer.verify(other, der));
        byte[] h256 = MessageDigest.getInstance("SHA-256").digest(DATA), h512 = MessageDigest.getInstance("SHA-512").digest(DATA);
        assertTrue(signer.verify(h512, signer.sign(h512))); // hashes of another size than the subprime
        signer.setSignatureFormat(0);
        assertTrue(signer.verify(h256, signer.sign(h256)));
        assertTrue(signer.verify(h512, signer.sign(h512)));

        // The exported big-endian arrays are read as unsigned values through the signum 1
        // constructor.
        BigInteger p = new BigInteger(1, params.prime), q = new BigInteger(1, params.subprime), g = new BigInteger(1, params.generator);
        PublicKey pub = KeyFactory.getInstance("DSA").generatePublic(new DSAPublicKeySpec(new BigInteger(1, params.publicKey), p, q, g));
        Signature jdk = Signature.getInstance("NONEwithDSA");
        jdk.initVerify(pub);
        jdk.update(hash);
        assertTrue(jdk.verify(der));

        // The reverse direction: a JDK key pair whose public values alone are imported must verify
        // a JDK DER signature.
        KeyPairGenerator gen = KeyPairGenerator.getInstance("DSA");
        gen.initialize(1024);
        KeyPair pair = gen.generateKeyPair();
        DSAParams jp = ((DSAPublicKey) pair.getPublic()).getParams();
        DsaKeyParams imported = new DsaKeyParams();
        imported.prime = CryptoUtil.toBytes(jp.getP());
        imported.subprime = CryptoUtil.toBytes(jp.getQ());
        imported.generator = CryptoUtil.toBytes(jp.getG());
        imported.publicKey = CryptoUtil.toBytes(((DSAPublicKey) pair.getPublic()).getY());
        DsaSignatureEngine verifier = new DsaSignatureEngine();
        verifier.importParameters(imported);
        jdk.initSign(pair.getPrivate());
        jdk.update(hash);
        assertTrue(verifier.verify(hash, jdk.sign()));

        // With no private key, sign must throw; a DsaKeyParams with every field unset must be
        // refused by importParameters.
        assertEquals("Cannot sign without a private key.", assertThrows(CryptoException.class, () -> verifier.sign(hash)).getMessage());
        assertEquals("Specified DSA parameters are invalid.",
                assertThrows(CryptoException.class, () -> new DsaSignatureEngine().importParameters(new DsaKeyParams())).getMessage());
    }

    @Test
    void diffieHellmanPairsAgreeOnOneSecret() throws Exception {
        // The modp4096p prime from DHDomainParametersIndex with generator 2; 2048 is passed as
        // generateKeyPair's third argument.
        BigInteger p = DHDomainParametersIndex.modp4096p, g = BigInteger.TWO;
        BigInteger[] a = DiffieHellman.generateKeyPair(g, p, 2048);
        BigInteger[] b = DiffieHellman.generateKeyPair(g, p, 2048);
        // Each side combines the other pair's element 1 with its own element 0. Both orders must
        // give the same bytes, and the independently generated element-1 values must differ.
        byte[] secret = DiffieHellman.computeSecret(b[1], a[0], p, g);
        assertArrayEquals(secret, DiffieHellman.computeSecret(a[1], b[0], p, g));
        assertNotEquals(a[1], b[1]);
    }
}
