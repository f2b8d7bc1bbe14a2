/*
 * An abstract JPanel whose two region repaint overloads are final and empty, so repaint requests
 * reaching them schedule nothing.
 */
package unnamed;

import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JPanel;

public abstract class NoRepaintPanel
extends JPanel {
    public NoRepaintPanel(LayoutManager layoutManager) {
        super(layoutManager);
    }

    @Override
    public final void repaint(long tm, int x, int y, int width, int height) {
    }

    @Override
    public final void repaint(Rectangle rectangle) {
    }
}
