/*
 * Type-tagged byte block, serialized as one type byte, one length byte and then the data.
 */
package DorriNo;

class ByteSegment {

    public int type = 0;

    public byte[] data = ByteArrays.EMPTY;

    ByteSegment(ByteReader reader) {
        type = reader.readByte();
        // The length byte is read before the data, matching the layout that toBytes writes.
        data = reader.readBytes(reader.readByte());
    }

    public ByteSegment() {
        type = 0;
    }

    public ByteSegment(int type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    public byte[] toBytes() {
        ByteWriter result = new ByteWriter();
        result.writeByte(type);
        // Null data is written as a zero length with no payload.
        int length = data == null ? 0 : data.length;
        result.writeByte(length);
        if (length > 0) {//protect for empty data
            result.write(data);
        }
        return result.toByteArray();
    }
}
