/*
 * Wraps a javax.crypto Cipher: createTransform builds a transformation string from mode and
 * padding, initializes the cipher with the key and, outside ECB, the IV, and returns a
 * CryptoTransform whose calls feed that cipher. Key and IV must be set before a transform is
 * created; later changes to them do not reach an initialized cipher.
 */
package DorriNo;

import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A javax.crypto block cipher with .NET-style settings: mode (1 CBC, 2 ECB), padding (2 PKCS7,
 * 3 zeros, else none), key and IV.
 */
class SymmetricCipher {
    final String algorithm;
    /**
     * Only 2 selects ECB; any other value gives CBC, which needs iv.
     */
    int mode = 1;
    /**
     * Only 2 maps to PKCS5Padding; every other value, 3 included, asks the cipher for NoPadding,
     * and 3 zero-fills the last block itself.
     */
    int padding = 2;
    byte[] key;
    byte[] iv;

    SymmetricCipher(String algorithm) {
        this.algorithm = algorithm;
    }

    CryptoTransform createEncryptor() throws CryptoException {
        return createTransform(Cipher.ENCRYPT_MODE);
    }

    CryptoTransform createDecryptor() throws CryptoException {
        return createTransform(Cipher.DECRYPT_MODE);
    }

    private CryptoTransform createTransform(int opmode) throws CryptoException {
        Cipher cipher;
        try {
            cipher = Cipher.getInstance(algorithm + (mode == 2 ? "/ECB/" : "/CBC/")
                    + (padding == 2 ? "PKCS5Padding" : "NoPadding"));
            SecretKeySpec keySpec = new SecretKeySpec(key, algorithm);
            if (mode == 2) {
                cipher.init(opmode, keySpec);
            } else {
                cipher.init(opmode, keySpec, new IvParameterSpec(iv));
            }
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e.getMessage());
        }
        return new CryptoTransform() {
            @Override
            public int transformBlock(byte[] input, int inOff, int count, byte[] output, int outOff)
                    throws Exception {
                return cipher.update(input, inOff, count, output, outOff);
            }

            @Override
            public byte[] transformFinalBlock(byte[] input, int inOff, int count) throws Exception {
                int size = cipher.getBlockSize();
                // padding is read at call time, not when the transform was built; with 16-byte
                // blocks and count 20 the input is zero-filled to 20 + 16 - 4 = 32 bytes so the
                // cipher gets whole blocks.
                if (padding == 3 && count % size != 0) {
                    return cipher.doFinal(Arrays.copyOf(Arrays.copyOfRange(input, inOff, inOff + count),
                            count + size - count % size));
                }
                return cipher.doFinal(input, inOff, count);
            }
        };
    }
}
