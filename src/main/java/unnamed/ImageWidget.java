package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Page player widget for an image element: the image file NUM_84, stretched over the element,
 * between its fill and its border.
 */
public final class ImageWidget extends ViewPanel {
    private Image image;
    private String imageName;

    public ImageWidget(CanvasView context) {
        super(context);
    }

    public final void paintContent(Graphics g) {
        Dimension size = getSize();
        paintBackground(g, 0, 0, size.width, size.height);
        paintForeground(g, 0, 0, size.width, size.height);
        String name = context.hasAttr(NUM_84) ? context.getString(NUM_84) : "";
        if (name.length() > 0) {
            if (!name.equals(imageName)) {
                imageName = name;
                image = Globals.mainFrame.loadImage(name, this, true);
            }
            if (image != null)
                g.drawImage(image, 0, 0, size.width, size.height, this);
        }
        paintBevel(g, size.width, size.height);
    }
}
