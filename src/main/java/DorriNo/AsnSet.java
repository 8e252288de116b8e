/*
 * Handles an ASN.1 set (tag 49, 0x31) whose elements must all be attribute values, and keeps the
 * raw tag and length bytes from the first decode that knew the length.
 */
package DorriNo;

class AsnSet extends AsnConstructed {
	byte[] encodedHeader = null;

	public AsnSet() {
		tag = 49;
	}

	@Override
	public int decodeAt(byte[] buffer, int offset) throws ProcessingException {
		int pos = super.decodeAt(buffer, offset);

		if (lengthKnown && encodedHeader == null) {
			// The byte after the tag is the length octet. With the high bit clear it is a short
			// form, so the header is 2 bytes. Otherwise the low 7 bits count the length bytes that
			// follow, e.g. 0x82 gives a header of 2 + 2 = 4 bytes.
			int lengthValue = buffer[offset + 1] & 0xFF;
			if ((lengthValue & 0x80) > 0) {
				encodedHeader = new byte[2 + (lengthValue & 0x7f)];
				for (int i = 0; i < encodedHeader.length; i++) {
					encodedHeader[i] = buffer[offset + i];
				}
			} else {
				encodedHeader = new byte[] { buffer[offset], buffer[offset + 1] };
			}
		}

		return pos;
	}

	@Override
	public void encodeTo(OutputBuffer output) throws ProcessingException {
		OutputBuffer encoder = new OutputBuffer();
		for (int i = 0; i < elements.size(); i++) {
			if (!(elements.get(i) instanceof AsnAttributeValue)) {
				throw new ProcessingException(222, "Type validation error in SetOfAttributeValues.");
			} else {
				elements.get(i).encodeTo(encoder);
			}
		}

		encoder.wrap(tag);

		output.write(encoder.toByteArray());
	}

	@Override
	protected int decodeContent(byte[] buffer, int offset) {
		// The raw content bytes are kept before the base class parses them into elements.
		contents = TextUtil.readContents(buffer, offset, contentLength);
		return super.decodeContent(buffer, offset);
	}

	@Override
	protected AsnObject createElement() {
		return new AsnAttributeValue();
	}

}
