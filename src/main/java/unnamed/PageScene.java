package unnamed;

import java.util.Vector;

/**
 * The elements of the page being shown, found by their widgets. A scene that is replaced is run
 * once to stop its animations and widgets.
 */
public final class PageScene implements Runnable, Constants
{
  private Vector views;
  private PaintablePanel root;

  public PageScene()
  {
    this.views = new Vector();
  }

  public final void setRoot(PaintablePanel root)
  {
    this.root = root;
    this.add(root);
  }

  public final void add(ViewPanel node)
  {
    if (!this.views.contains(node.context))
      this.views.addElement(node.context);
  }

  /**
   * The element that owns the given one, named by its NUM_2 key, or null.
   */
  public final CanvasView lookup(CanvasView element)
  {
    RecordKey owner = element.getKey(NUM_2);
    if ((owner == null) || owner.isEmpty())
      return null;
    return this.find(owner);
  }

  /**
   * The element whose NUM_1 key equals key, or null.
   */
  public final CanvasView find(RecordKey key)
  {
    for (int i=0; i < this.views.size(); i++)
    {
      CanvasView view = (CanvasView) this.views.elementAt(i);
      if (view.getKey(NUM_1).equals(key))
        return view;
    }
    return null;
  }

  public final CanvasView[] getAll()
  {
    CanvasView[] all = new CanvasView[this.views.size()];
    this.views.copyInto(all);
    return all;
  }

  /**
   * Stops the animations and widget threads of the page's own elements and forgets the scene.
   */
  public final void run()
  {
    for (int i=0; i < this.views.size(); i++)
    {
      CanvasView view = (CanvasView) this.views.elementAt(i);
      // Elements of shared sections (slot 0 or more) live on in the next page.
      if (view.getKey(NUM_1).slot >= 0)
        continue;
      for (int s=0; s < view.handlers.length; s++)
      {
        if (view.handlers[s] != null)
          view.handlers[s].stop();
      }
      if (view.canvas != null)
        view.canvas.stop();
    }
    this.views.removeAllElements();
    this.root = null;
  }
}
