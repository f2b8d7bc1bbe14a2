package unnamed;

import java.awt.Rectangle;

/**
 * Told by a ScrollableItemList which item was chosen, and where its row lies in the list.
 */
public interface SelectionListener
{
    public void refreshSelection(Object item, Rectangle bounds);
}
