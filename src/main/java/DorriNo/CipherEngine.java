/*
 * Adapts a block engine to an AEAD cipher mode. initialize gives the MAC object the IV, the tag
 * size in bits and the associated data, then takes an encryptor or a decryptor from it according
 * to finalizeMode. The encrypt and decrypt methods stream chunks through processBytes and use
 * doFinal on the last chunk. The tag variants append the tag after encryption, or split the tag
 * off and verify it before decryption. initialize must run before any other call, because engine
 * is only assigned there.
 */
package DorriNo;

public abstract class CipherEngine implements AeadCipherMode {
    protected MacEngine mac;
    protected BlockEngine engine;
    /**
     * True makes initialize take the encryptor, and false makes it take the decryptor.
     */
    protected boolean finalizeMode;

    @Override
    public byte[] decryptBlocks(byte[] input, int offset, int count, boolean endOfStream) throws Exception {
        byte[] data = null;

        if (endOfStream) {
            data = engine.doFinal(input, offset, count);
        } else {
            // An intermediate chunk can yield fewer bytes than it was given, because the engine
            // may hold back part of the input; the result is trimmed to the bytes actually
            // produced.
            data = new byte[count];
            int bytes = engine.processBytes(input, offset, count, data, 0);
            if (bytes != count) {
                byte[] output = new byte[bytes];
                System.arraycopy(data, 0, output, 0, bytes);
                data = output;
            }
        }
        return data;
    }

    @Override
    public byte[] encryptBlocks(byte[] input, int offset, int count, boolean endOfStream) throws Exception {
        byte[] data = null;
        if (endOfStream) {
            data = engine.doFinal(input, offset, count);
        } else {
            data = new byte[count];
            int bytes = engine.processBytes(input, offset, count, data, 0);
            if (bytes != count) {
                byte[] output = new byte[bytes];
                System.arraycopy(data, 0, output, 0, bytes);
                data = output;
            }
        }
        return data;
    }

    @Override
    public void initialize(byte[] initVector, int macLength, byte[] aad) throws CryptoException {

        // An empty IV skips init, so the MAC keeps whatever initialization it already had.
        if (initVector.length > 0) {
            if (mac instanceof KeyedMacEngine)
                ((KeyedMacEngine) mac).init(initVector);
            else
                mac.init(initVector);
        }
        ((AeadParameters) mac).setMacBits(macLength * 8);
        ((AeadParameters) mac).setAssociatedData(aad);

        if (finalizeMode)
            engine = mac.createEncryptor();
        else
            engine = mac.createDecryptor();
    }

    @Override
    public byte[] encryptWithTag(byte[] input, int offset, int count, boolean endOfStream) throws Exception {
        byte[] data;

        if (endOfStream) {
            // get encrypted data
            byte[] encData = engine.doFinal(input, offset, count);

            // append authentication tag to the end of encrypted data
            byte[] tag = ((AeadEngine) engine).getTag();
            data = new byte[encData.length + tag.length];
            System.arraycopy(encData, 0, data, 0, encData.length);
            System.arraycopy(tag, 0, data, encData.length, tag.length);
        } else {
            data = new byte[count];
            int bytes = engine.processBytes(input, offset, count, data, 0);
            if (bytes != count) {
                byte[] output = new byte[bytes];
                System.arraycopy(data, 0, output, 0, bytes);
                data = output;
            }
        }

        return data;
    }

    @Override
    public byte[] decryptWithTag(byte[] input, int offset, int count, boolean endOfStream) throws Exception {
        byte[] data;

        if (endOfStream) {
            // The tag is the last macBits / 8 bytes of the final chunk. For example, a 16-byte tag
            // with count 40 is read from offset + 24, and doFinal then decrypts only the first 24
            // bytes, so the whole tag must arrive in the final chunk.
            byte[] tag = new byte[((AeadParameters) mac).getMacBits() / 8];
            System.arraycopy(input, offset + count - tag.length, tag, 0, tag.length);
            ((AeadEngine) engine).verifyTag(tag);

            data = engine.doFinal(input, offset, count - tag.length);
        } else {
            data = new byte[count];
            int bytes = engine.processBytes(input, offset, count, data, 0);
            if (bytes != count) {
                byte[] output = new byte[bytes];
                System.arraycopy(data, 0, output, 0, bytes);
                data = output;
            }
        }
        return data;
    }
}
