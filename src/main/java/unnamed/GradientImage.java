/*
 * Renders a two-colour gradient once, in the constructor, into an offscreen image of the given
 * size, then copies it out on each paint call. The byte type picks the pattern: 2 and 3 are
 * diagonals whose halves meet along one of the image's diagonals, 4 is nested rectangles and 5 is
 * nested ovals shrinking toward the centre. Any other type value draws nothing. paint copies only
 * the part under the current clip. reset flushes the image but keeps the reference, so later
 * paints still draw it.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public final class GradientImage implements Paintable {
    private BufferedImage image;

    /**
     * Set from the Graphics clip at the start of each paint call and read only within that same
     * call.
     */
    private Rectangle clipBounds;

    /**
     * colour1 sits at the starting corner or outer edge and colour2 at the opposite corner or
     * centre. For types 2 and 3 each colour is stepped toward the midpoint colour from its own
     * side.
     */
    public GradientImage(byte type, Color colour1, Color colour2, int w, int h, ElementView onScreen) {
        int r1 = colour1.getRed();
        int g1 = colour1.getGreen();
        int b1 = colour1.getBlue();

        int r2 = colour2.getRed();
        int g2 = colour2.getGreen();
        int b2 = colour2.getBlue();

        float middle, delta, factor;
        int hyp;
        float dr, dg, db;

        // Steps are scaled by the longer side because each loop below runs one iteration per pixel
        // of that side, or half of it.
        float dim = (float) Math.max(w, h);

        image = AppResources.mainWindow.graphicsConfig.createCompatibleImage(w, h);
        Graphics2D g = image.createGraphics();
        AppContext.paintHelper.applyRenderingHints(g);

        // diagonal gradient from the top left corner
        if (type == 2) {
            // Each half covers half of the colour range. With r1 0, r2 200 and dim 100, dr is 1.0,
            // so the loop reaches 99 from the colour1 corner and 101 from the colour2 corner,
            // which leaves the midpoint for the final line.
            dr = ((colour2.getRed() - r1) / dim) * 0.5f;
            dg = ((colour2.getGreen() - g1) / dim) * 0.5f;
            db = ((colour2.getBlue() - b1) / dim) * 0.5f;

            // The loop steps along the longer side, and hyp scales i onto the shorter side, so
            // each line runs parallel to the anti-diagonal. For w 50 and h 100, i 40 gives hyp 20,
            // which is a line from (0,40) to (20,0).
            if (h >= w) {
                delta = (float) w / h;

                for (int i = 0; i < h; i++) {
                    hyp = Math.round(delta * i);

                    g.setColor(new Color(
                        Math.round(r1 + (dr * i)), Math.round(g1 + (dg * i)),
                        Math.round(b1 + (db * i))
                    ));

                    g.drawLine(0, i, hyp, 0);

                    g.setColor(new Color(
                        Math.round(r2 - (dr * i)), Math.round(g2 - (dg * i)),
                        Math.round(b2 - (db * i))
                    ));

                    // Mirror line stepping in from the bottom-right corner in colour2, moving back
                    // toward the midpoint colour.
                    g.drawLine(w - hyp, h, w, h - i);
                }
            }

            else {
                delta = (float) h / w;

                for (int i = 0; i < w; i++) {
                    hyp = Math.round(delta * i);

                    g.setColor(new Color(
                        Math.round(r1 + (dr * i)), Math.round(g1 + (dg * i)),
                        Math.round(b1 + (db * i))
                    ));

                    g.drawLine(i, 0, 0, hyp);

                    g.setColor(new Color(
                        Math.round(r2 - (dr * i)), Math.round(g2 - (dg * i)),
                        Math.round(b2 - (db * i))
                    ));

                    g.drawLine(w, h - hyp, w - i, h);
                }
            }

            // middle, factor and delta are reused here as the red, green and blue of the halfway
            // colour: the lower channel plus half the gap. For example, 0 and 200 give 100.
            middle = Math.min(r1, colour2.getRed()) +
                (int) Math.round((Math.abs(r1 - colour2.getRed())) * 0.5);

            factor = Math.min(g1, colour2.getGreen()) +
                (int) Math.round((Math.abs(g1 - colour2.getGreen())) * 0.5);

            delta = Math.min(b1, colour2.getBlue()) +
                (int) Math.round((Math.abs(b1 - colour2.getBlue())) * 0.5);

            g.setColor(new Color((int) middle, (int) factor, (int) delta));
            // The meeting diagonal is drawn last, on top of both halves' final lines.
            g.drawLine(0, h, w, 0);
        }

        // diagonal gradient from the top right corner
        else if (type == 3) {
            // Type 2 mirrored left to right: colour1 steps in from the top-right corner and
            // colour2 from the bottom-left, and the two halves meet on the line from (0,0) to
            // (w,h).
            dr = ((colour2.getRed() - r1) / dim) * 0.5f;
            dg = ((colour2.getGreen() - g1) / dim) * 0.5f;
            db = ((colour2.getBlue() - b1) / dim) * 0.5f;

            if (h >= w) {
                delta = (float) w / h;

                for (int i = 0; i < h; i++) {
                    hyp = Math.round(delta * i);

                    g.setColor(new Color(
                        Math.round(r1 + (dr * i)), Math.round(g1 + (dg * i)),
                        Math.round(b1 + (db * i))
                    ));

                    g.drawLine(w - hyp, 0, w, i);

                    g.setColor(new Color(
                        Math.round(r2 - (dr * i)), Math.round(g2 - (dg * i)),
                        Math.round(b2 - (db * i))
                    ));

                    g.drawLine(0, h - i, hyp, h);
                }
            }

            else {
                delta = (float) h / w;

                for (int i = 0; i < w; i++) {
                    hyp = Math.round(delta * i);

                    g.setColor(new Color(
                        Math.round(r1 + (dr * i)), Math.round(g1 + (dg * i)),
                        Math.round(b1 + (db * i))
                    ));

                    g.drawLine(w - i, 0, w, hyp);

                    g.setColor(new Color(
                        Math.round(r2 - (dr * i)), Math.round(g2 - (dg * i)),
                        Math.round(b2 - (db * i))
                    ));

                    g.drawLine(0, h - hyp, i, h);
                }
            }

            middle = Math.min(r1, colour2.getRed()) +
                (int) Math.round((Math.abs(r1 - colour2.getRed())) * 0.5);

            factor = Math.min(g1, colour2.getGreen()) +
                (int) Math.round((Math.abs(g1 - colour2.getGreen())) * 0.5);

            delta = Math.min(b1, colour2.getBlue()) +
                (int) Math.round((Math.abs(b1 - colour2.getBlue())) * 0.5);

            g.setColor(new Color((int) middle, (int) factor, (int) delta));
            g.drawLine(0, 0, w, h);
        }

        // centre out gradient
        else if (type == 4) {
            int hh, ww;

            // The step is doubled because only half the longer side is stepped. With dim 100, r1 0
            // and r2 200, dr is 4, so i 49 reaches 196, close to colour2 at the centre.
            dr = ((colour2.getRed() - r1) / dim) * 2f;
            dg = ((colour2.getGreen() - g1) / dim) * 2f;
            db = ((colour2.getBlue() - b1) / dim) * 2f;

            if (h >= w) {
                hh = h / 2;
                delta = (float) w / h;

                for (int i = 0; i < hh; i++) {
                    hyp = Math.round(delta * i);

                    g.setColor(new Color(
                        Math.round(r1 + (dr * i)), Math.round(g1 + (dg * i)),
                        Math.round(b1 + (db * i))
                    ));

                    // Each pass fills a smaller rectangle, inset by i on the longer axis and by
                    // hyp on the shorter, which keeps the image's aspect ratio. Later fills cover
                    // the middle of earlier ones, so colour1 stays only at the outer ring.
                    g.fillRect(hyp, i, w - (2 * hyp), h - (2 * i));
                }
            }

            else {
                ww = w / 2;
                delta = (float) h / w;

                for (int i = 0; i < ww; i++) {
                    hyp = Math.round(delta * i);

                    g.setColor(new Color(
                        Math.round(r1 + (dr * i)), Math.round(g1 + (dg * i)),
                        Math.round(b1 + (db * i))
                    ));

                    g.fillRect(i, hyp, w - (2 * i), h - (2 * hyp));
                }
            }
        }

        // round gradient
        else if (type == 5) {
            int hh, ww;

            dr = ((colour2.getRed() - r1) / dim) * 2f;
            dg = ((colour2.getGreen() - g1) / dim) * 2f;
            db = ((colour2.getBlue() - b1) / dim) * 2f;

            // Prefill with colour1 so the corners outside the largest oval, which the loop never
            // reaches, match the outer ring.
            g.setColor(colour1);
            g.fillRect(0, 0, w, h);

            if (h >= w) {
                hh = h / 2;
                delta = (float) w / h;

                for (int i = 0; i < hh; i++) {
                    hyp = Math.round(delta * i);

                    g.setColor(new Color(
                        Math.round(r1 + (dr * i)), Math.round(g1 + (dg * i)),
                        Math.round(b1 + (db * i))
                    ));

                    g.fillOval(hyp, i, w - (2 * hyp), h - (2 * i));
                }
            }

            else {
                ww = w / 2;
                delta = (float) h / w;

                for (int i = 0; i < ww; i++) {
                    hyp = Math.round(delta * i);

                    g.setColor(new Color(
                        Math.round(r1 + (dr * i)), Math.round(g1 + (dg * i)),
                        Math.round(b1 + (db * i))
                    ));

                    g.fillOval(i, hyp, w - (2 * i), h - (2 * hyp));
                }
            }
        }

        // Releases the drawing context once all drawing is done; the image keeps what was drawn.
        g.dispose();
    }

    /**
     * clipRect gives where the image's top-left corner goes. With no clip, the whole image is
     * drawn there. Otherwise only the clip's area is copied, with the source shifted by clipRect's
     * origin. For example, clipRect at (100,50) with clip (120,60,30,20) copies source pixels
     * (20,10)-(50,30) to (120,60)-(150,80).
     */
    public final void paint(Graphics2D g, final Rectangle clipRect) {
        if (image != null) {
            clipBounds = g.getClipBounds();

            if (clipBounds == null) {
                g.drawImage(image, clipRect.x, clipRect.y, null);
            } else if (clipBounds.intersects(clipRect)) {
                g.drawImage(image,
                    clipBounds.x, clipBounds.y, clipBounds.x + clipBounds.width, clipBounds.y + clipBounds.height,
                    clipBounds.x - clipRect.x, clipBounds.y - clipRect.y,
                    clipBounds.x + clipBounds.width - clipRect.x, clipBounds.y + clipBounds.height - clipRect.y,
                    null);
            }
        }
    }

    /**
     * Flushes the image's resources, but the field stays set, so paint still draws it afterwards.
     */
    public final void reset() {
        if (image != null)
            image.flush();
    }
}
