/*
 * Builds the login view. The constructor loads four emoticon images into shared ImageResources
 * fields and creates a LoginPanel for the host and port given by system properties. It stores that
 * panel in ImageResources.editorSettings with moderator mode off and lets it fill this panel. The
 * panel serves as its own border, with insets of thickness plus padding and a painted ring of
 * gradient lines. showFrame places an internal frame at a fixed spot in the main window and brings
 * it to the front.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JInternalFrame;
import javax.swing.border.Border;

/**
 * Acts as its own border, a colour gradient from the theme's contrastColor to standardColor.
 */
public final class EmoticonBorderPanel extends ViewComponent implements Border {

    /**
     * This is the number of one-pixel rings painted, and so the number of gradient steps.
     */
    private int thickness = 5;
    private int padding = 5;
    /**
     * Cached on the first call, so later changes to thickness or padding do not reach it; with 5
     * and 5 each side is 10.
     */
    private Insets borderInsets;

    public EmoticonBorderPanel() {
        
        super((byte) 8);
        
        setBorder(this);
        
        ImageResources.image1 = AppContext.IconLoader.loadImage("grin.gif");
        ImageResources.image2 = AppContext.IconLoader.loadImage("neutral.gif");
        ImageResources.image3 = AppContext.IconLoader.loadImage("wink.gif");
        ImageResources.image4 = AppContext.IconLoader.loadImage("sad.gif");
        
        // Each construction replaces the shared images and the shared login panel.
        ImageResources.editorSettings = new LoginPanel(System.getProperty("chat.host", "203.0.113.10"), Integer.getInteger("chat.port", 7077).intValue());
        
        setLayout(new GridLayout(1, 1));
        add(ImageResources.editorSettings);
        ImageResources.editorSettings.setModeratorMode(false);
    }
    
    public final void showFrame(JInternalFrame frame) {
        frame.setLocation(120, 120);
        
        AppResources.mainWindow.addInternalFrame(frame);
        frame.setVisible(true);
        frame.toFront();
    }
    
    public final void apply() {
    }
    
    public final void refresh() {
    }
    
    public final Insets getBorderInsets(Component c) {

        if (borderInsets == null) {
            int insetValue = thickness + padding;
            borderInsets = new Insets(insetValue, insetValue, insetValue, insetValue);
        }

        return borderInsets;
    }

    public final void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {

        Color startColor = AppResources.themeSettings.contrastColor;
        int sRed = startColor.getRed();
        int sGreen = startColor.getGreen();
        int sBlue = startColor.getBlue();

        Color endColor = AppResources.themeSettings.standardColor;
        int eRed = endColor.getRed();
        int eGreen = endColor.getGreen();
        int eBlue = endColor.getBlue();

        // Change per ring: a start red of 0 and an end red of 250 with thickness 5 give 50 per
        // ring, so rings 0 to 4 get 0, 50, 100, 150, 200. The loop stops before the end colour
        // itself.
        double rRed = (eRed - sRed) / (double) thickness;
        double rGreen = (eGreen - sGreen) / (double) thickness;
        double rBlue = (eBlue - sBlue) / (double) thickness;

        // The rings use the panel's own size from the origin, not the x, y, w and h arguments.
        Dimension size = getSize();

        // gradient frame, one ring of lines per step
        for (int i = 0; i < thickness; i++) {
            g.setColor(new Color(
                (int) Math.round(sRed + rRed * i),
                (int) Math.round(sGreen + rGreen * i),
                (int) Math.round(sBlue + rBlue * i)));

            g.drawLine(i, i, size.width - i, i);
            g.drawLine(i, i, i, size.height - i);
            // The bottom and right lines subtract one more pixel, so ring 0 lies on the last row
            // and column.
            g.drawLine(i, size.height - i - 1, size.width - i, size.height - i - 1);
            g.drawLine(size.width - i - 1, i, size.width - i - 1, size.height - i);
        }
    }

    public final boolean isBorderOpaque() {
        return true;
    }
}
