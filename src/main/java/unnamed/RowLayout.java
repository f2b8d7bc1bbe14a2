/*
 * Collects CharCell items, then measure snapshots them into an array and gathers their extents.
 * layout then gives every cell the same line data and consecutive x positions. measure must run
 * before layout and before the two query methods, and layout empties the array slots as it goes.
 */
package unnamed;

import java.awt.Rectangle;
import java.util.ArrayList;

public final class RowLayout
{
  public ArrayList items = new ArrayList();

  public int totalHeight = 0;
  public int maxWidth = 0;
  public int maxHeight = 0;
  public int maxDepth = 0;
  public CharCell[] rows;
  private int count;

  public final void measure()
  {
    this.maxDepth = 0;
    this.maxHeight = 0;
    this.maxWidth = 0;
    this.totalHeight = 0;
    this.count = this.items.size();
    this.rows = new CharCell[count];
    
    for (int i = 0; i < count; i++)
    {
      this.rows[i] = (CharCell) this.items.get(i);
      this.totalHeight += rows[i].width;
      this.maxWidth = Math.max(this.maxWidth, rows[i].height);
      this.maxHeight =
        Math.max(this.maxHeight, rows[i].rightMargin);
      this.maxDepth = Math.max(this.maxDepth, rows[i].topMargin);
    }
  }

  public final void layout(int lineNumber, int columnIndex, GlyphRunLayout listener, int x,
                     Rectangle bounds, int ascent, int depth, 
                     int extraWidth, boolean clear)
  {
    // With bounds.y 100 and height 20 the shared bottom is 120; ascent 12 and depth 3 then put the
    // baseline at 105.
    int _baseline = bounds.y + bounds.height;
    for (int i = 0; i < count; i++)
    {
      rows[i].lineNumber = lineNumber;
      rows[i].columnIndex = columnIndex;
      rows[i].listener = listener;
      rows[i].y = _baseline - rows[i].height;
      rows[i].baseline = _baseline - ascent - depth;
      rows[i].wrapIndex = bounds.y;
      // use tab stop to hold bounds.height
      rows[i].tabStop = bounds.height;
      rows[i].x = x;
      rows[i].bounds = bounds;
      // Only the last cell gets the extra width; for example, width 7 with extraWidth 3 gives 10.
      rows[i].descent = 
        (extraWidth > 0 && i == count - 1) ? rows[i].width + extraWidth 
                                                  : rows[i].width;

      // x advances by each width, so starting from 10, cells of widths 5 and 7 land at 10 and 15.
      x += rows[i].width;
      rows[i] = null;
    }

    if (clear)
      this.items.clear();
  }

  /**
   * Returns true when there are no items; every text must be non-empty for charAt(0).
   */
  public final boolean allIndented()
  {
    for (int i = 0; i < this.count; i++)
    {
      if (rows[i].text.charAt(0) != ' ')
        return false;
    }

    return true;
  }

  public final boolean isSingleFlagged()
  {
    if (this.count == 1 && rows[0].isTab)
      return true;

    return false;
  }

  public final String toString()
  {

    StringBuffer sb = new StringBuffer();

    // Reads the items list rather than the array, so it still works after layout unless clear was
    // set.
    for (int i = 0; i < this.items.size(); i++)
    {
      sb.append(((CharCell) this.items.get(i)).text);
    }

    return sb.toString();
  }
}
