/*
 * Provides GCM authenticated encryption: the outer class holds the allowed key, block and tag size
 * ranges plus the current settings, and creates one engine per message. AesGcmEncryptor and
 * AesGcmDecryptor each own a GcmState and hand all cipher work to GcmCore in a fixed order: init
 * in the constructor, update for each block, doFinal at the end. The encryptor leaves the computed
 * tag in its state for getTag. The decryptor receives the expected tag up front and compares it
 * with the recomputed one before returning plaintext.
 */
package DorriNo;

/**
 * Block cipher running in GCM mode, providing authenticated encryption with a tag.
 */
public class AesGcmCipher extends AeadCipherBase {

    /**
     * Initializes this object with default parameters.
     *
     * @throws CryptoException
     */
    public AesGcmCipher() throws CryptoException {
    	keySizeRanges = new KeySizeRange[1];
        keySizeRanges[0] = new KeySizeRange(128, 256, 64);
        blockSizeRanges = new KeySizeRange[1];
        blockSizeRanges[0] = new KeySizeRange(128, 128, 0);
        tagSizeRanges = new KeySizeRange[1];
        tagSizeRanges[0] = new KeySizeRange(8, 128, 8);
        
        // These defaults apply until changed; generateKey derives its byte count from keySize, so
        // 256 bits gives 32 random bytes, and each engine receives tagSize and the nonce length
        // when it is created.
        keySize = 256;
        blockSize = 128;
        tagSize = 128;
        setNonceLength(96);
    }

	@Override
	public AeadEngine createEncryptor(byte[] key, byte[] nonce, byte[] aad)
			throws CryptoException {
		// The nonce length and tag size are passed as int values, so later changes to this cipher
		// reach only engines created afterwards.
		return new AesGcmEncryptor(key, nonce, aad, this.getNonceLength(), this.tagSize);
	}

	@Override
	public AeadEngine createDecryptor(byte[] key, byte[] nonce, byte[] aad, byte[] tag)
			throws CryptoException {
		return new AesGcmDecryptor(key, nonce, aad, tag, this.getNonceLength(), this.tagSize);
	}

    /**
     * Generates a random key.
     */
    @Override
    public void generateKey() throws CryptoException {
        byte[] key = RandomSource.generate(keySize / 8);

        // Sets the key into this engine.
        setKey(key);
    }

    /**
     * Generates a random Tag value.
     */
    @Override
    public void generateTag() throws CryptoException {
        byte[] tag = RandomSource.generate(11);

        // Sets the tag into this engine.
        setTag(tag);
    }
    
    
    /**
     * Encrypts one message with its own GcmState; the key is kept so initialize can restart the
     * same state with a new nonce and aad.
     */
    class AesGcmEncryptor extends GcmEncryptCore implements AeadEngine {
    	
    	private final byte[] key;
    	private final GcmState state; 
    	
    	AesGcmEncryptor(byte[] key, byte[] nonce, byte[] aad, int nlen, int tagSize) {
    		super(nonce, 16, 16, 1, 1, tagSize);
    		this.usesTag = true;
    		this.bufferInput = true;
    		this.finalizeOnly = true;
    		
    		this.state = new GcmState();
    		this.key = key;
    		
    		GcmCore.init(this.state, true, key, nonce, aad, nlen);
    	}

		@Override
		public void initialize(byte[] nonce, byte[] aad, int tagSize) throws CryptoException {
			GcmCore.init(this.state, true, this.key, nonce, aad, tagSize);
		}

		@Override
		protected void reset() throws Exception {		
		}

		@Override
		protected void processBlock(byte[] input, int inOff, int len, byte[] output, int outOff) throws Exception {
			// GcmState carries its counter and hash fields between calls, so blocks must be passed
			// in message order.
			GcmCore.update(this.state, input, inOff, len, output, outOff);
		}

		@Override
		public byte[] doFinal(byte[] input, int inOff, int len) throws Exception {
			// doFinal works on a copy of the remaining input, so the caller's array is left
			// unchanged; a fresh tag array of tagLength bytes is allocated on each call, and
			// getTag returns null until the first doFinal.
			byte[] result = new byte[len];
			
			this.state.tag = new byte[this.state.tagLength];
						
			System.arraycopy(input, inOff, result, 0, len);
			
			GcmCore.doFinal(this.state, result, this.state.tag);
			
			return result;
		}

		@Override
		public byte[] getTag() {
			return this.state.tag;
		}

		@Override
		public void setTag(byte[] tag) {
		}
    }
    
    /**
     * Decrypts one message and checks it against the tag supplied at construction or through
     * setTag.
     */
    class AesGcmDecryptor extends GcmDecryptCore implements AeadEngine {
    	    	
    	private final byte[] key;
    	private final GcmState state;
    	    	
    	AesGcmDecryptor(byte[] key, byte[] nonce, byte[] aad, byte[] tag, int nlen, int tagSize) {
    		super(nonce, 16, 16, 1, 1, tagSize);
    		this.usesTag = true;
    		this.bufferInput = true;
    		this.finalizeOnly = true;
    		
    		this.state = new GcmState();
    		this.key = key;
    		
    		this.state.tag = tag;
    		
    		GcmCore.init(this.state, false, key, nonce, aad, nlen);
    	}
    	
		@Override
		public void initialize(byte[] nonce, byte[] aad, byte[] tag, int tagSize) throws CryptoException {
			GcmCore.init(this.state, false, this.key, nonce, aad, tagSize);
		}

		@Override
		protected void reset() throws Exception {
		}

		@Override
		protected void processBlock(byte[] input, int inOff, int len, byte[] output, int outOff) throws Exception {
			GcmCore.update(this.state, input, inOff, len, output, outOff);
		}

		@Override
		public byte[] doFinal(byte[] input, int inOff, int len) throws Exception {
			
			// An empty tag is refused with its own message when tagLength is nonzero, before any
			// data is processed.
			if (this.state.tag.length <= 0 && this.state.tagLength != 0) {
				throw new ProcessingException("Tag must be specified.");
			}
			
			// A length mismatch and a tag mismatch both raise this code and message, so a caller
			// cannot tell which check failed; for example, a 16-byte tag against tagLength 12
			// fails here before any decryption.
			int errorCode = 2001;
			String message = "Failed to decrypt: invalid cipher/tag.";
			
			if (this.state.tagLength != this.state.tag.length) {
				throw new ProcessingException(errorCode, message);
			}
			
			byte[] result = new byte[len];
			byte[] computedTag = new byte[this.state.tagLength];
			
			System.arraycopy(input, inOff, result, 0, len);
			
			// The plaintext is returned only after the recomputed tag matches; on a mismatch the
			// decrypted bytes are dropped with the exception.
			GcmCore.doFinal(this.state, result, computedTag);
			
			// compared in constant time, so the time taken tells nothing of how many bytes matched
			if (!java.security.MessageDigest.isEqual(computedTag, this.state.tag)) {
				throw new ProcessingException(errorCode, message);
			}
			
			return result;
		}

		@Override
		public byte[] getTag() {
			return this.state.tag;
		}

		@Override
		public void setTag(byte[] tag) {			
			// Replaces the expected tag that the next doFinal compares against.
			this.state.tag = tag;
		}
    }
    
    /**
     * Holds per-message GcmCore state; each engine creates its own, so engines never share
     * counters or tags, and tagLength sizes the tag arrays that doFinal allocates.
     */
    class GcmState {
    	public boolean ready = false;
    	public byte[] tag = null;
    	public int tagLength = 12;
    	public int[] multiplierTable1 = null;
        public int[] multiplierTable2 = null;
        public int keystreamIndex = 0;
        
        public byte[] initialCounter = null;
        public byte[] counter = new byte[16];
        public BlockCipher cipher = null;
        public byte[] iv = new byte[24];
        
    	public byte[] hashKey = new byte[16];
        public byte[] accumulator = new byte[16];
    	
        public byte [] aad = null;
        public byte [] ghashState = null;
        public byte [] keystream = null;
        public byte [] pendingTag = null;
     
    	public byte[] macBuffer = new byte[16];
    	
    	public int bufferedBytes = 0;
    	public long aadLength = 0;
    	public long dataLength = 0;
    }
}
