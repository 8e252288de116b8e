package DorriNo;

class HandshakeMessage extends AsnObject {
	String clientName;
	byte[] payload;

	public HandshakeMessage() {
		this.tag = 0x30;
	}

	@Override
	public void encodeTo(OutputBuffer out) throws ProcessingException {
		OutputBuffer temp = new OutputBuffer();

		temp.beginSequence();

		temp.beginSequence();
		temp.writeString((String) clientName);
		temp.endSequence();

		byte[] data = ((byte[]) payload);
		temp.writeBytes(data, 3);

		temp.endSequence();

		byte[] sequence = temp.toByteArray();
		out.write(sequence);
	}
}
