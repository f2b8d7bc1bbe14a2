/*
 * Panel view that paints only its background and label, locates child DragResizePanels by the grid
 * position stored in their models, and re-fits every item in its model's owner list to a cell
 * taken from its model's cursor. relayout updates bounds and detaches only those items whose
 * computed bounds differ.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public final class LayoutPanel extends ElementView {

   public LayoutPanel (ComponentModel model) {
      super(model);
   }

   @Override
   public final void paintContent (Graphics2D g) {
      paintBackground(g);
      paintLabel(g);
   }

   /**
    * Scans children in order and returns the first DragResizePanel whose code98 mapping equals (x,
    * y), or null when none matches; other child types are skipped.
    */
   public final DragResizePanel findItem (int x, int y) {
      Component components[] = this.getComponents();
      for (int i = 0; i < components.length; i += 1) {
         if (components[i] instanceof DragResizePanel) {
            DragResizePanel panel = (DragResizePanel) components[i];
            IntPair mapping = panel.model.getMapping(code98);
            if (mapping.x != x) continue;
            if (mapping.y != y) continue;
            return panel;
         }
      }
      return null;
   }

   public final void relayout () {
      ComponentModelList items = model.getOwner();
      for (int index = 0; index < items.size; index += 1) {
         // old and new bounds of the item
         ComponentModel item = items.get(index);
         Rectangle oldBounds = item.getBounds();
         // cells allocated to the item
         IntPair mapping = item.getMapping(code98);
         // The item's mapped x and y select its cell range from the cursor returned for code97.
         CellRange allocation = model.getCursor(code97).getCell(mapping.x, mapping.y);
         // allocated bounds reduced by the item's slot insets
         Rectangle newBounds = new Rectangle(allocation.bounds);
         CellInsets metrics = item.getSlot(code99);
         // Example: allocation (0, 0, 100, 50) with insets left 5, right 5, top 2, bottom 3 gives
         // (5, 2, 90, 45).
         newBounds.x += metrics.left;
         newBounds.y += metrics.top;
         newBounds.width -= metrics.left + metrics.right;
         newBounds.height -= metrics.top + metrics.bottom;
         // Items whose bounds are unchanged are left alone, so neither setBounds nor detach runs
         // for them.
         if (!oldBounds.equals(newBounds)) {
            item.setBounds(newBounds);
            item.detach();
         }
      }
   }

}
