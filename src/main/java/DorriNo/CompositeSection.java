/*
 * ASN.1 constructed element with tag 48 that holds a header, a body and a trailer section, always
 * encoded and decoded in that order.
 */
package DorriNo;

class CompositeSection extends AsnObject {

    HeaderCodec headerSection = new HeaderCodec();

    BodyCodec bodySection = new BodyCodec();

    TrailerCodec trailerSection = new TrailerCodec();

    public CompositeSection() {
        tag = 48;
    }

    @Override
    public void encodeTo(OutputBuffer buffer) throws ProcessingException {
        // The sections are encoded into a scratch buffer first, so that wrap can apply the tag
        // around the complete content before the bytes reach the caller's buffer.
        OutputBuffer outputBuffer = new OutputBuffer();
        headerSection.encodeTo(outputBuffer);
        bodySection.encodeTo(outputBuffer);
        trailerSection.encodeTo(outputBuffer);
        outputBuffer.wrap(tag);
        buffer.write(outputBuffer.toByteArray());
    }

    @Override
    protected int decodeContent(byte[] buffer, int offset) {
        // Each section starts where the previous one stopped. The first section that fails to
        // decode ends the walk and its position is returned; the end-of-contents check runs only
        // after all three succeed.
        int result = headerSection.decode(buffer, offset);
        if (!headerSection.decoded) {
            return result;
        }
        result = bodySection.decode(buffer, result);
        if (!bodySection.decoded) {
            return result;
        }
        result = trailerSection.decode(buffer, result);
        if (!trailerSection.decoded) {
            return result;
        }
        return decodeEndOfContents(buffer, result);
    }
}
