/*
 * Encrypts or decrypts a byte stream with AES-256, using a key that is either supplied directly or
 * derived from a password by repeated SHA-256 hashing. The constructor fills part of the IV with
 * random bytes, and readHeader can then replace the iteration exponent, salt and IV from a header.
 * deriveKey or setKey must supply key before transform runs. transform reads the input in 16-byte
 * blocks and writes the cipher output. All steps share the key, iv and iterationExponent fields.
 */
package DorriNo;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

class AesStreamCipher
    extends CoderBase
{

    public AesStreamCipher(boolean decrypt)
    {
        super(116459265L);
        blockSize = 16;
        iterationExponent = 19;
        iv = new byte[16];
        // Only the first 8 of the 16 IV bytes are randomized by deriveIv, so the other 8 stay zero
        // unless readHeader replaces them.
        ivLength = 8;
        saltLength = 0;
        salt = new byte[16];
        this.decrypt = decrypt;
        try
        {
            deriveIv();
        }
        catch(CryptoException cryptoException)
        {
            throw new CodecException(cryptoException);
        }
    }

    @Override
    public void transform()
        throws  CodecException
    {
        CoderInputStream input = getInput(0);
        CoderOutputStream output = getOutput(0);
        try
        {
            SymmetricCipher cipher = CryptoHelper.createCipher("AES256");
            CryptoHelper.setMode(cipher, 1);
            CryptoHelper.setIv(cipher, iv);
            CryptoHelper.setKey(cipher, key);
            CryptoHelper.setPadding(cipher, 3);
            CryptoTransform cryptoTransform = null;
            if(decrypt)
                cryptoTransform = cipher.createDecryptor();
            else
                cryptoTransform = cipher.createEncryptor();
            byte buffer[] = new byte[blockSize];
            byte outBuffer[] = new byte[blockSize];
            int read = input.read(buffer, 0, blockSize);
            // full blocks go through transformBlock, a trailing partial block through transformFinalBlock
            for(; read == blockSize; read = input.read(buffer, 0, blockSize))
            {
                int written;
                try
                {
                    written = cryptoTransform.transformBlock(buffer, 0, read, outBuffer, 0);
                }
                catch(Exception exception)
                {
                    throw new CodecException(exception);
                }
                output.write(outBuffer, 0, written);
            }

            // A trailing read shorter than blockSize goes through transformFinalBlock. When the
            // input ends exactly on a block boundary, read is not positive here and nothing more
            // is written.
            if(read > 0)
            {
                byte finalBlock[];
                try
                {
                    finalBlock = cryptoTransform.transformFinalBlock(buffer, 0, read);
                }
                catch(Exception exception)
                {
                    throw new CodecException(exception);
                }
                output.write(finalBlock, 0, finalBlock.length);
            }
        }
        catch(CryptoException cryptoException)
        {
            throw new CodecException(cryptoException);
        }
    }

    @Override
    public boolean isStreamable()
    {
        return true;
    }

    @Override
    public void readHeader(byte header[])
    {
        // The header fields are cleared before parsing. ivLength is not reset, so it keeps its
        // previous value when the flags byte has neither of its top two bits set.
        saltLength = 0;
        iterationExponent = 0;
        for(int i = 0; i < salt.length; i++)
            salt[i] = 0;

        for(int j = 0; j < iv.length; j++)
            iv[j] = 0;

        int k = 0;
        // low 6 bits: iteration exponent; top two bits: extra salt / iv length flags
        byte flags = header[k];
        iterationExponent = flags & 0x3f;
        // With both top bits clear, the header is a single byte and salt and IV stay all zero.
        if((flags & 0xc0) == 0)
            return;
        // Example: flags 0xC5 gives exponent 5 and one salt and one IV byte. A sizes byte of 0x37
        // then adds 3 and 7, giving saltLength 4 and ivLength 8. The header then continues with 4
        // salt bytes followed by 8 IV bytes. Each length peaks at 1 + 15 = 16, the size of the
        // arrays.
        saltLength = flags >> 7 & 1;
        ivLength = flags >> 6 & 1;
        k++;
        int sizes = header[k] & 0xff;
        saltLength += sizes >> 4;
        ivLength += sizes & 0xf;
        k++;
        for(int i1 = 0; i1 < saltLength; i1++)
        {
            salt[i1] = header[k];
            k++;
        }

        for(int j1 = 0; j1 < ivLength; j1++)
        {
            iv[j1] = header[k];
            k++;
        }

        return;
    }

    private void deriveIv()
        throws  CryptoException
    {
        SecureRandom random = new SecureRandom();
        byte randomBytes[] = new byte[ivLength];
        random.nextBytes(randomBytes);
        for(int j = 0; j < ivLength; j++)
            iv[j] = randomBytes[j];

    }

    public void setKey(byte newKey[])
    {
        // The caller's array is stored by reference, not copied, and transform uses it as the key.
        key = newKey;
    }

    public byte[] getKey()
    {
        return key;
    }

    public void deriveKey()
        throws  CryptoException
    {
        DigestAlgorithm digest = CryptoHelper.createDigest("sha256");
        byte passwordBytes[] = null;
        try
        {
            // The password is hashed as UTF-16LE bytes, two per UTF-16 code unit.
            passwordBytes = password.getBytes("UTF-16LE");
        }
        catch(UnsupportedEncodingException unsupportedencodingexception)
        {
            throw new CodecException(unsupportedencodingexception);
        }
        byte hashOutput[] = null;
        // hashOutput holds at least 8 bytes: the password length or 8, whichever is larger.
        if(passwordBytes.length > 8)
            hashOutput = new byte[passwordBytes.length];
        else
            hashOutput = new byte[8];
        // hash password plus a little-endian 64-bit counter, 2^iterationExponent rounds
        byte counter[] = {
            0, 0, 0, 0, 0, 0, 0, 0
        };
        // The loop runs 2^iterationExponent rounds, which is 524,288 for the constructor's
        // exponent of 19.
        for(long l = 1 << iterationExponent; l > 0L;)
        {
            digest.transformBlock(passwordBytes, 0, passwordBytes.length, hashOutput, 0);
            digest.transformBlock(counter, 0, 8, hashOutput, 0);
            l--;
            // This is a little-endian increment with carry. Byte 0 wrapping from 0xFF to 0x00
            // carries into byte 1, and so on, so each round hashes a distinct counter.
            for(int i = 0; i < 8; i++)
                if((++counter[i] & 0xff) != 0)
                    break;

        }

        // The empty final block closes the digest, and getHash then yields the key from all the
        // rounds fed in.
        digest.transformFinalBlock(ByteArrays.EMPTY, 0, 0);
        key = CryptoHelper.getHash(digest);
    }

    private boolean decrypt;
    private int blockSize;
    private byte key[];
    private int iterationExponent;
    private byte iv[];
    private int ivLength;
    private int saltLength;
    private byte salt[];
}
