/*
 * Paints a model's view as a white rectangle with a shared icon at its top-left corner. It also
 * pops up the model's context menu at given coordinates, anchored on this panel when no invoker is
 * given.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;

public final class BackgroundPanel extends ElementView {
    public BackgroundPanel(ComponentModel model) {
        super(model);
    }

    public final void paintContent(Graphics2D g) {
        g.setColor(Color.white);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        ResourceTable.icons[21].paintIcon(this, g, 0, 0);
    }

    public final void onChildAdded(int x, int y, Component invoker) {
        if (invoker == null) {
            invoker = this;
        }

        ElementContextMenu.getMenu(this.model).show((Component) invoker, x, y);
    }
}
