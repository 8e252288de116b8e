/*
 * Typed view over ObjectList that casts stored items on retrieval.
 */
package DorriNo;

class ItemList<Item>
    extends ObjectList
{

    public Item getItem(int index)
    {
        return (Item) items.get(index);
    }
}
