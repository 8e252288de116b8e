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
		temp.writeString(clientName);
		temp.endSequence();

		temp.writeBytes(payload, 3);

		temp.endSequence();

		out.write(temp.toByteArray());
	}
}
