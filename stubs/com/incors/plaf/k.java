/* Stand-in for the Alloy look and feel (a commercial library no registry serves): a colour that paints a vertical gradient (a) or a flat fill (b). */
package com.incors.plaf;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class k extends Color {
    private final Color to;

    public k(Color from, Color to) {
        super(from.getRGB(), true);
        this.to = to;
    }

    public void a(Graphics g, int x, int y, int w, int h) {
        ((Graphics2D) g).setPaint(new GradientPaint(x, y, this, x, y + h, to));
        g.fillRect(x, y, w, h);
    }

    public void b(Graphics g, int x, int y, int w, int h) {
        g.setColor(this);
        g.fillRect(x, y, w, h);
    }
}
