/*
 * Adapts a block cipher with 8-byte blocks to the block-processing base class. The constructor
 * expands the key into the subkey array and the four lookup tables, then enables padding and
 * chaining. Each block is transformed with these tables in the direction given by decrypting.
 */
package DorriNo;

/**
 * Block cipher with an 18-entry subkey array and four 256-entry S-boxes.
 */
class BlockCipherEngine extends BlockCipherBase
{
	BlockCipherEngine(byte[] key, byte[] salt, int count, int opmode, int handle)
    {
		super(salt, 8, 8, count, opmode, handle);
		
		CipherTables.initializeKey(key, roundKeys, lookup1, lookup2, lookup3, lookup4);
		
		paddingEnabled = true;
		chainingEnabled = true;
    }

	@Override
	protected void processBlock()
		throws Exception
    {
		CipherTables.transformBlock(block, roundKeys, lookup1, lookup2, lookup3, lookup4, decrypting);
    }
	
	private int[] roundKeys = new int[18];
	private int[] lookup1 = new int[256];
	private int[] lookup2 = new int[256];
	private int[] lookup3 = new int[256];
	private int[] lookup4 = new int[256];
}
