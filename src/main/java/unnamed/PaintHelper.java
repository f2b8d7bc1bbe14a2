/*
 * Coalesces repaint requests per component and paints the view area. The first repaintRegion call
 * for a view creates a RepaintTask, records it in pendingRepaints and queues it with
 * SwingUtilities.invokeLater. Later calls made before it runs only widen its rectangle. When the
 * task runs on the event thread, it removes its entry and repaints the union. The class also keeps
 * two rendering hint sets chosen by a preference and draws outlined version text and a
 * checkerboard.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Hashtable;

import javax.swing.SwingUtilities;

/**
 * Contains helper methods to paint the view area.
 */
public final class PaintHelper {

  /**
   * Maps each component to its queued RepaintTask that has not yet run; guarded by this instance's
   * lock.
   */
  private Hashtable pendingRepaints;

  /**
   * Quality hints leave antialiasing of shapes unset; only text antialiasing is turned on.
   */
  private Hashtable qualityHints;

  private Hashtable speedHints;

  public PaintHelper() {
    pendingRepaints = new Hashtable();
    qualityHints = new Hashtable();
    qualityHints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    qualityHints.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
    qualityHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    qualityHints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
    qualityHints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);

    speedHints = new Hashtable();
    speedHints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
    speedHints.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
    speedHints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    speedHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    speedHints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
    speedHints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
  }

  public final void repaint(Component view) {
    // Requests the component's whole area, starting at its own origin.
    repaintRegion(view, 0, 0, view.getWidth(), view.getHeight());
  }

  /**
   * Queues a repaint request and processes it on the EDT
   * at a later time.
   */
  public final synchronized void repaintRegion(Component view, int x, int y, int w, int h) {
    /* Merge coalescable requests */
    if (pendingRepaints.containsKey(view)) {
      // Merging widens the queued rectangle instead of queueing a second task, so one paint covers
      // all requests made before the event thread gets to it.
      RepaintTask rt = (RepaintTask) pendingRepaints.get(view);
      rt.addRegion(x, y, w, h);
    }
    else {
      Runnable rt = new RepaintTask(view, x, y, w, h);
      pendingRepaints.put(view, rt);
      SwingUtilities.invokeLater(rt);
    }
  }

  public final void applyRenderingHints(Graphics2D g) {
    // The choice is read on every call, so a preference change applies to the next Graphics2D
    // passed in.
    if (AppContext.preferences.paintQuality)
      g.setRenderingHints(qualityHints);
    else
      g.setRenderingHints(speedHints);
  }

  /**
   * Draws the version string with a white outline.
   */
  public static final void drawShadowedString(Graphics g, int x, int y) {
    // White text is drawn at all nine offsets from x-1..x+1 and y-1..y+1; the colored text drawn
    // last over the center leaves a one-pixel white outline.
    g.setColor(Color.white);
    /* Text shadow */
    for (int i = x-1; i <= x+1; i++)
      for (int j = y-1; j <= y+1; j++)
        g.drawString(AppConfig.getVersion(), i, j);

    g.setColor(new Color(72, 108, 132));
    g.drawString(AppConfig.getVersion(), x, y);
  }

  /**
   * Fills a rectangle with a checkerboard pattern.
   */
  public final void drawCheckerboard(Graphics g, int w, int h) {
    g.setColor(Color.white);
    g.fillRect(0, 0, w, h);
    g.setColor(Color.lightGray);

    // Rows are 10 pixels high and alternate their first gray cell between column 10 and column 0;
    // stepping by 20 leaves white cells between.
    boolean offset = true;

    for (int i = 0; i < h; i += 10) {
      for (int j = offset ? 10 : 0; j < w; j += 20) {
        int width = 10;
        int height = 10;

        // Edge cells are trimmed to fit, e.g. w=35 on a row starting at 10 fills 10..20 and then
        // 30..35 with width 5.
        if (j+10 > w)
            width = w-j;

        if (i+10 > h)
            height = h-i;

        g.fillRect(j, i, width, height);
      }
      offset = !offset;
    }
  }

  /**
   * The private RepaintTask class.
   * If a request is already in the queue,
   * this class will be used instead of allocating a new one.
   */
  private final class RepaintTask implements Runnable {

    private Component target;

    private Rectangle bounds;

    RepaintTask(Component target, int x, int y, int w, int h) {
      this.target = target;
      bounds = new Rectangle(x, y, w, h);
    }

    public final void addRegion(int x, int y, int w, int h) {
      // Locks the same object as the synchronized repaintRegion, so a merge cannot interleave with
      // run taking the rectangle.
      synchronized (PaintHelper.this) {
        bounds = bounds.union(new Rectangle(x, y, w, h));
      }
    }

    public final void run() {
      Rectangle r;
      synchronized (PaintHelper.this) {
        // Removing the entry before painting lets the next request for this view queue a fresh task.
        getPendingRepaints(PaintHelper.this).remove(target);
        r = bounds;
      }
      // The first argument of 0 asks for the update as soon as possible.
      target.repaint(0, r.x, r.y, r.width, r.height);
    }

  }

  /**
   * Static accessor that lets the inner task reach the outer instance's pending table.
   */
  private static final Hashtable getPendingRepaints(PaintHelper h) {
    return h.pendingRepaints;
  }

}
