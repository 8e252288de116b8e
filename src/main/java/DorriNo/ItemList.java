package DorriNo;

class ItemList
    extends ListWrapper
{

    public Item getItem(int index)
    {
        return (Item) items.get(index);
    }
}
