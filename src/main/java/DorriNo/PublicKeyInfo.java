/*
 * Encodes an algorithm and a public key as a nested sequence: the algorithm in an inner sequence,
 * then the key bytes. All of it is built in a scratch buffer and written to out in one piece.
 */
package DorriNo;

class PublicKeyInfo extends AsnObject {
	String algorithm;
	byte[] publicKey;

	public PublicKeyInfo() {
		this.tag = 0x30;
	}

	@Override
	public void encodeTo(OutputBuffer out) throws ProcessingException {
		OutputBuffer temp = new OutputBuffer();

		temp.beginSequence();

		temp.beginSequence();
		temp.writeString(algorithm);
		temp.endSequence();

		temp.writeBytes(publicKey, 3);

		temp.endSequence();

		out.write(temp.toByteArray());
	}
}
