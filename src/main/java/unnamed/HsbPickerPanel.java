package unnamed;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.image.ColorModel;
import java.awt.image.MemoryImageSource;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Two linked HSB pickers. northPicker shows saturation across and brightness down for one hue.
 * centerPicker shows hue across at full saturation. The colour passed on is always read from
 * northPicker.
 */
public final class HsbPickerPanel extends JPanel {
    private ColorPopup owner;
    private Color color = Color.white;
    private Picker centerPicker;
    private Picker northPicker;

    public HsbPickerPanel(ColorPopup owner) {
        super(new GridBagLayout());

        this.owner = owner;

        //nastaveni layoutu
        JPanel topPanel = new JPanel(new BorderLayout());

        topPanel.setBorder(BorderFactory.createEtchedBorder());
        topPanel.add(northPicker = new Picker(false), BorderLayout.NORTH);
        topPanel.add(centerPicker = new Picker(true), BorderLayout.CENTER);

        // GridBagLayout copies the constraints on add, so the one shared holder can be reset and
        // reused for each cell.
        AppResources.defaultHolder.set(1,1,1,1,0.0,0.0,18,0,new Insets(1,1,1,1),0,0);
        add(topPanel, AppResources.defaultHolder);

        AppResources.defaultHolder.set(2,1,1,1,1.0,1.0,10,1,new Insets(1,1,1,1),0,0);
        add(new JPanel(), AppResources.defaultHolder);

        AppResources.defaultHolder.set(1,2,2,1,1.0,1.0,10,1,new Insets(1,1,1,1),0,0);
        add(new JPanel(), AppResources.defaultHolder);
    }

    /**
     * This only sets the pickers and never calls onPickerChanged, so setting a colour from
     * outside does not call back into owner.applyColor.
     */
    public final void setColor(Color c) {
        fireColorChanged(c);
        northPicker.setColorValue(c);
        centerPicker.setColorValue(c);
    }

    private void fireColorChanged(Color c) {
        Color old = this.color;

        this.color = c;
        firePropertyChange("color", old, this.color);
    }

    /**
     * Picking on the hue strip pushes its colour into northPicker, which takes the new hue and
     * moves to full saturation. Both branches then report northPicker's colour. Any other picker
     * still reaches applyColor, with the colour unchanged.
     */
    private void onPickerChanged(Picker p) {
        if (p == centerPicker) {
            northPicker.setColorValue(centerPicker.getColor());
            fireColorChanged(northPicker.getColor());
        } else if (p == northPicker) {
            centerPicker.setColorValue(northPicker.getColor());
            fireColorChanged(northPicker.getColor());
        }

        owner.applyColor(color, true, false);
    }

    private final class Picker extends JComponent {
        public Image image;
        public boolean dirty;
        public MemoryImageSource source;
        public int maxX;
        public int maxY;
        public int xPos;
        public int yPos;
        public float hue;
        public boolean vertical;
        public Color crosshairColor;

        Picker(boolean b) {
            crosshairColor = new Color(255, 255,255,150);
            dirty = true;
            maxX = 255;
            maxY = 255;
            hue = 1.0F;
            vertical = false;

            vertical = b;
            // 0x10 is AWTEvent.MOUSE_EVENT_MASK. Without it processMouseEvent is never called.
            enableEvents(AWTEvent.MOUSE_EVENT_MASK);
        }

        public final void paintComponent(Graphics g) {
            Dimension d = getSize();
            int i = d.width;
            int j = d.height;
            // Positions are kept in 0..maxX and 0..maxY and scaled to pixels here. For example,
            // xPos 127 on a 150-wide picker is drawn at 74.
            int k = xPos * d.width / maxX;
            int l = yPos * d.height / maxY;

            if (dirty || image == null) {
                image = renderImage(hue, i, j);
            }

            g.drawImage(image, 0, 0, i,j, this);
            g.setColor(crosshairColor);
            g.drawLine(k - 8, l, k + 8, l);
            g.drawLine(k, l - 8, k, l + 8);
        }

        public final Dimension getMinimumSize() {
            return getPreferredSize();
        }

        public final Dimension getPreferredSize() {
            return new Dimension(150, vertical ? 32 : 100);
        }

        private void setPosition(int i, int j) {
            xPos = i;
            yPos = j;
            repaint();
        }

        /**
         * Converts pixels back to 0..255 (x 75 of 150 gives 127) and notifies the panel only when
         * the position actually changed.
         */
        public final void handleDrag(MouseEvent e) {
            int i = e.getX();
            int j = e.getY();
            Dimension d = getSize();
            int k = Math.max(0, Math.min(maxX, i * maxX / d.width));
            int l = Math.max(0, Math.min(maxY, j * maxY / d.height));

            if (k != xPos || l != yPos) {
                xPos = k;
                yPos = l;
                repaint();
                onPickerChanged(this);
            }
        }

        public final void processMouseEvent(MouseEvent e) {
            switch (e.getID()) {
                // 501 is MOUSE_PRESSED. Mask 48 adds motion events so drags are tracked, but only
                // on northPicker. The hue strip updates on press and release only.
                case MouseEvent.MOUSE_PRESSED:
                    handleDrag(e);
                    if (!vertical)
                        enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
                break;
                // 502 is MOUSE_RELEASED.
                case MouseEvent.MOUSE_RELEASED:
                    handleDrag(e);
                    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
                break;
            }
            super.processMouseEvent(e);
        }

        public final void processMouseMotionEvent(MouseEvent e) {
            switch (e.getID()) {
                // 506 is MOUSE_DRAGGED.
                case 506:
                    handleDrag(e);
                break;
            }
            super.processMouseMotionEvent(e);
        }

        /**
         * Strip: hue across, saturation 1, brightness down, and f is ignored. Square: hue f,
         * saturation across, brightness down. The first call creates an animated
         * MemoryImageSource; later calls push pixels into the same Image through newPixels.
         */
        private Image renderImage(float f, int i, int j) {
            int pixels[] = new int[i * j];
            int k = 0;
            float f1 = 0.0F;
            float f2 = 0.0F;

            if (vertical)
                f2 = 1.0F;
            else
                f1 = f;

            for (int l = 0; l < j; l++) {
                float f3 = (float)l / (float)j;
                for (int i1 = 0; i1 < i; i1++) {
                    if (vertical)
                        f1 = (float)i1 / (float)i;
                    else
                        f2 = (float)i1 / (float)i;
                    pixels[k++] = 0xff000000 | Color.HSBtoRGB(f1, f2, f3);
                }
            }
            dirty = false;
            if (image == null) {
                image = createImage(source = new MemoryImageSource(i, j, ColorModel.getRGBdefault(), pixels, 0, i));
                source.setAnimated(true);
            } else {
                source.newPixels(pixels, ColorModel.getRGBdefault(), 0, i);
            }
            return image;
        }

        /**
         * Maps HSB fractions to 0..255 positions, so brightness 0.5 gives 127. On the strip, the
         * saturation stored in hue is read by neither getColor nor renderImage.
         */
        public final void setColorValue(Color color) {
            float colorF[] = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);

            if (vertical) {
                hue = colorF[1];
                setPosition((int)(255F * colorF[0]), (int)(255F * colorF[2]));
            } else {
                hue = colorF[0];
                setPosition((int)(255F * colorF[1]), (int)(255F * colorF[2]));
            }
            markDirty();
        }

        /**
         * This is the inverse of setColorValue, and yPos 255 gives brightness 1.0. The int
         * truncation can lose a step in a round trip.
         */
        public final Color getColor() {
            return Color.getHSBColor(vertical ? (float)xPos / 255F : hue,
                                     vertical ? 1.0F : (float)xPos / 255F,
                                     (float)yPos / 255F);
        }

        private void markDirty() {
            dirty = true;
            repaint();
        }
    }
}
