/*
 * A canvas view over a ComponentModel that registers itself with DropHandler and paints its
 * background, label and bevel in that order. When a child is added at a cursor position, it opens
 * the model's context menu at that point.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics2D;

/**
 * A canvas view that shows a context menu for its model.
 */
public class ContextCanvas extends ElementView
{
    public ContextCanvas(ComponentModel model)
    {
        super(model);
        DropHandler.create(this, this);
    }

    // Overridden

    public final void paintContent(Graphics2D g)
    {
        paintBackground(g);
        paintLabel(g);
        paintBevel(g, getWidth(), getHeight());
    }

    public final void onChildAdded(int cursorX, int cursorY, Component target)
    {
        // A null target falls back to this canvas as the component the menu is shown on.
        ElementContextMenu.getMenu(model).show(target == null ? this : target, cursorX, cursorY);
    }
}
