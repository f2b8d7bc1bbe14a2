package unnamed;

import java.awt.Component;
import java.awt.Graphics;

/**
 * One-pixel line of a ComponentSizer frame, drawn in the background colour. Solid lines outline
 * the component; the others, which mark the visible area of a scroll container, are dotted.
 */
public final class SizerFrameLine extends Component {
    private boolean solid;

    public SizerFrameLine(boolean solid) {
        this.solid = solid;
    }

    public final void paint(Graphics g) {
        g.setColor(getBackground());
        int w = getWidth();
        int h = getHeight();
        if (solid) {
            g.fillRect(0, 0, w, h);
        } else if (w >= h) {
            for (int x = 0; x < w; x += 2) g.fillRect(x, 0, 1, h);
        } else {
            for (int y = 0; y < h; y += 2) g.fillRect(0, y, w, 1);
        }
    }

    public final void update(Graphics g) {
        paint(g);
    }
}
