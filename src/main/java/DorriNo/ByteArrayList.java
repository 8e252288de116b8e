/*
 * List of byte arrays; getBytes casts the item stored at an index.
 */
package DorriNo;

class ByteArrayList extends ObjectList {

    public byte[] getBytes(int index) {
        return (byte[]) items.get(index);
    }
}
