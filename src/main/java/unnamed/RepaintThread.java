package unnamed;

import java.awt.Rectangle;

/**
 * Daemon thread that polls every 64 ms. It applies bounds to the CanvasView only when they differ
 * from the view's current metrics.
 */
public final class RepaintThread extends Thread implements Constants
{
  private Rectangle bounds;
  private CanvasView owner;
  private volatile boolean running = true;

  public RepaintThread(CanvasView v)
  {
    setDaemon(true);
    owner = v;
    bounds = owner.currentBounds();
  }


  public final void setBounds(int newX, int newY, int newWidth, int newHeight)
  {
    synchronized( this )
    {
      bounds.setBounds(newX, newY, newWidth, newHeight);
    }
  }


  /**
   * refresh runs first because it does nothing once running is false; this flushes the last
   * pending change.
   */
  public final void shutdown()
  {
    refresh();
    running = false;
  }


  public final void run()
  {
    while( running )
    {
      try
      {
        sleep(64);
      }
      catch(Exception e){}
      refresh();
    }
  }

  private synchronized void refresh()
  {
    int oldX = owner.getInt(NUM_4);
    int oldY = owner.getInt(NUM_5);
    int oldWidth = owner.getInt(NUM_7);
    int oldHeight = owner.getInt(NUM_8);
    // Any change in width or height counts as a zoom, which needs a rescale rather than a move.
    boolean zoomed = !(oldWidth == bounds.width && oldHeight == bounds.height);
    // those are the old coords and zoom state of the CanvasView
    if( running && (oldX != bounds.x ||
                    oldY != bounds.y ||
                    zoomed ))
    {
      // it has moved or zoomed! Update the internal coordinates.
      owner.applyBounds(bounds);
      // then, the canvas must be updated.
      if( zoomed )
      {
        owner.canvas.rescale();
        owner.updateLayout();
      }
      else
        owner.canvas.setLocation(bounds.x, bounds.y);
      // then, re-paint the area of the old canvas location.
      owner.canvas.getParent().repaint(64, oldX-1, oldY-1, oldWidth+2, oldHeight+2);
    }
  }
}
