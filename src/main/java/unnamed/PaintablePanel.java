/*
 * View panel that paints its background and then its foreground over its full size, adding a
 * selection overlay when its state holds SELECTED.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;

public final class PaintablePanel extends ViewPanel {

    public PaintablePanel(CanvasView editor) {

        super(editor);
    }

    public final void paintContent(Graphics g) {

        Dimension size = getSize();

        // Paint background

        paintBackground(g, 0,0,size.width, size.height);
        paintForeground(g, 0,0,size.width, size.height);

        if (state.contains((Object) SELECTED))
            paintSelection(g, size.width, size.height);
    }
}
