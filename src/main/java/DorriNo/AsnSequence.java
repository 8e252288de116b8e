package DorriNo;

/**
 * SEQUENCE, tag 48, made of a header element followed by a trailer element.
 */
class AsnSequence extends AsnObject {
	AsnHeaderElement firstEncoder = new AsnHeaderElement();
	AsnTrailerElement secondEncoder = new AsnTrailerElement();

	public AsnSequence() {
		tag = 48;
	}

	@Override
	public void encodeTo(OutputBuffer output) throws ProcessingException {
		OutputBuffer encoder = new OutputBuffer();
		firstEncoder.encodeTo(encoder);
		secondEncoder.encodeTo(encoder);
		encoder.writeTag(tag);
		output.write(encoder.toByteArray());
	}

	@Override
	protected int decodeContent(byte[] buffer, int offset) {
		int pos = firstEncoder.decodeAt(buffer, offset);
		// If an element is incomplete, decoding returns the position reached without reading
		// further elements or the end-of-contents.
		if (!firstEncoder.complete) {
			return pos;
		}

		pos = secondEncoder.decodeAt(buffer, pos);
		if (!secondEncoder.complete) {
			return pos;
		}
		return decodeEndOfContents(buffer, pos);
	}

}
