/*
 * Holds one `ComponentModel` together with lists of all, added and removed items. `replaceItem`
 * swaps in the given model only when its `code1` item type has the same group and its `code3`
 * string equals the current one.
 */
package unnamed;

import java.util.ArrayList;

public final class ItemSnapshot
    implements ConstantTable
{
    public ItemSnapshot(ComponentModel layoutitem, ArrayList allItems, ArrayList addedItems, ArrayList removedItems)
    {
        this.item = layoutitem;
        this.items = allItems;
        this.addedItems = addedItems;
        this.removedItems = removedItems;
    }

    public void replaceItem(ComponentModel layoutitem)
    {
        if (item.getItemType(code1).group == layoutitem.getItemType(code1).group)
        {
            String s = item.getString(code3);
            if (s.equals(layoutitem.getString(code3)))
                item = layoutitem;
        }
    }

    public ComponentModel item;
    public ArrayList items;
    public ArrayList addedItems;
    public ArrayList removedItems;
}
