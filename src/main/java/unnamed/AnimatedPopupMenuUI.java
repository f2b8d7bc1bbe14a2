/*
 * Popup menu look that, each time the menu opens, grows a gradient strip down its left side from 1
 * to 16 px wide. createUI registers the new instance as the menu's popup listener. Becoming
 * visible starts a fresh thread whose run widens the strip every 15 ms and repaints that area,
 * while paint draws the strip at the current width. Hiding or cancelling clears the shared
 * animating flag, which ends the loop.
 */
package unnamed;

import com.incors.plaf.alloy.AlloyPopupMenuUI;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComponentUI;

/**
 * Popup menu UI with animation support.
 */
public final class AnimatedPopupMenuUI extends AlloyPopupMenuUI implements PopupMenuListener, Runnable {

    private volatile int animationWidth = 0;
    private volatile boolean animating = false;
    private Thread animator;

    public static final ComponentUI createUI(JComponent c) {
	AnimatedPopupMenuUI newInstance = new AnimatedPopupMenuUI();

	c.setBackground(Color.white);
	((JPopupMenu) c).addPopupMenuListener(newInstance);
	return newInstance;
    }

    public final void paint(Graphics g, JComponent c) {
	super.paint(g, c);

	Graphics2D g2d = (Graphics2D) g;
	GradientPaint gp = new GradientPaint(2, 0, AppResources.themeSettings.frameColor, 2 + animationWidth, 0, Color.white);
	g2d.setPaint(gp);
	g2d.fill(new Rectangle(2, 0, animationWidth, c.getHeight()));
    }

    public final void popupMenuCanceled(PopupMenuEvent event) {
	animating = false;
    }

    public final void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
	animating = false;
    }

    public final void popupMenuWillBecomeVisible(PopupMenuEvent event) {
	synchronized (this) {
	    animating = true;
	    animator = new Thread(this);
	    animator.start();
	}
    }

    public final void run() {
	synchronized (this) {
	    // A later opening replaces animator, so an older thread that is still running exits here
	    // instead of sharing the width.
	    if (animator != Thread.currentThread()) {
		return;
	    }
	    animationWidth = 1;
	}
	while (animating && animationWidth <= 15) {
	    try {
		Thread.sleep(15);
	    } catch (Exception ex) {
	    }
	    synchronized (this) {
		// Rechecked after each sleep, so a close or a newer opening stops this thread before it
		// takes another step.
		if (!animating || animator != Thread.currentThread()) {
		    break;
		}
		animationWidth++;
	    }
	    if (popupMenu != null) {
		popupMenu.repaint(0, 2, 0, 16, popupMenu.getHeight());
	    }
	}
    }

}
