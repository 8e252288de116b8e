/*
 * Encodes and decodes an ASN.1 structure that holds a header element and then a trailer element
 * under tag 48 (0x30, the universal SEQUENCE tag).
 */
package DorriNo;

class AsnSequence extends AsnObject {
	AsnHeaderElement headerElement = new AsnHeaderElement();
	AsnTrailerElement trailerElement = new AsnTrailerElement();

	public AsnSequence() {
		tag = 48;
	}

	@Override
	public void encodeTo(OutputBuffer output) throws ProcessingException {
		// The children are encoded into a separate buffer first, so that wrap can put the tag and
		// the total length in front of their bytes.
		OutputBuffer encoder = new OutputBuffer();
		headerElement.encodeTo(encoder);
		trailerElement.encodeTo(encoder);
		encoder.wrap(tag);
		output.write(encoder.toByteArray());
	}

	@Override
	protected int decodeContent(byte[] buffer, int offset) {
		// Each element can be left incomplete by a partial buffer, and then the position reached
		// is returned so decoding can resume from it.
		int pos = headerElement.decodeAt(buffer, offset);
		if (!headerElement.complete) {
			return pos;
		}

		pos = trailerElement.decodeAt(buffer, pos);
		if (!trailerElement.complete) {
			return pos;
		}
		return decodeEndOfContents(buffer, pos);
	}

}
