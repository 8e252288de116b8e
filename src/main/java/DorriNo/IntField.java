/*
 * ASN.1 integer field with tag 2 that stores its value in a Java int.
 */
package DorriNo;

class IntField extends AsnObject {

    int value;

    public IntField() {
        tag = 2;
    }

    @Override
    public void encodeTo(OutputBuffer buffer) throws ProcessingException {
        buffer.writeInteger(value, tag);
    }

    @Override
    protected void onDecoded() {
        // More than four content bytes cannot fit in an int, so decoding fails with error 446.
        if (contentLength > 4) {
            throw new ProcessingException(446, "Error decoding.");
        }
        // sign-extend from the high bit of the first byte
        value = (contents[0] & 0x80) != 0 ? -1 : 0;
        // Bytes are shifted in big-endian order. For FF 7F the value starts at -1, stays -1 after
        // FF, and becomes -129 after 7F.
        for (int i = 0; i < contentLength; i++) {
            value = (value << 8) | (contents[i] & 0xff);
        }
    }
}
