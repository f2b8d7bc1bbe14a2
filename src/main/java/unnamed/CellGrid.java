/*
 * Keeps the layout of a table as a list of CellRange records, each with an anchor index pair
 * (left, top), spans (width, height) and pixel bounds. The records can be written to and read from
 * a data stream. Row and column edits (insert, remove, resize, merge, split) change these records,
 * keep the matching DragResizePanel views in a LayoutPanel in step through their GRID_POSITION
 * mapping, and adjust the panel model's width or height property. Most edits then call
 * syncViewBounds, detach and relayout on the panel. Lookups are linear scans in insertion order,
 * and the first match wins.
 */
package unnamed;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

public final class CellGrid implements ConstantTable
{
  /**
   * Insertion order matters: getRowTop, getRowHeight and the other lookups return the first
   * matching range.
   */
  private Vector cells = new Vector();

  public CellGrid()
  {
  }

  /**
   * Builds a new grid from CellRange.copy() of each range, keeping the same order.
   */
  public final CellGrid copy()
  {
    CellGrid grid = new CellGrid();

    for (int i = 0; i < this.cells.size(); i++)
    {
      grid.cells.add(((CellRange) this.cells.get(i)).copy());
    }

    return grid;
  }

  /**
   * Reads the layout written by write: an int count, then that many CellRange records.
   */
  public CellGrid(DataInput in) throws IOException
  {
    int _size = in.readInt();
    this.cells = new Vector(_size);
    for (int i = 0; i < _size; i++)
      this.cells.add(new CellRange(in));
  }

  public final void write(DataOutput out) throws IOException
  {
    int size = cells.size();
    out.writeInt(size);
    for (int i = 0; i < size; i++)
      ((CellRange) cells.get(i)).write(out);
  }

  public final CellRange addCell(int left, int top, Rectangle bounds)
  {
    return addSpanCell(left, top, 1, 1, bounds);
  }

  public final CellRange addSpanCell(int left, int top, 
                               int width, int height, Rectangle bounds)
  {
    CellRange cell = new CellRange(left, top, width, height, bounds);
    this.cells.add(cell);

    return cell;
  }

  /**
   * Extent along the left index is the largest left plus width; for example, ranges at left 0
   * width 2 and left 3 width 1 give 4. An empty grid gives 0.
   */
  public final int getColumnCount()
  {
    CellRange cell;
    int count = 0;
    for (int i = 0; i < cells.size(); i++)
    {
      cell = (CellRange) cells.get(i);
      count = Math.max(count, cell.left + cell.width);
    }

    return count;
  }

  public final int getRowCount()
  {
    CellRange cell;
    int count = 0;
    for (int i = 0; i < cells.size(); i++)
    {
      cell = (CellRange) cells.get(i);
      count = Math.max(count, cell.top + cell.height);
    }

    return count;
  }

  /**
   * Matches anchors only, so a position that is merely covered by a spanning range returns null.
   */
  public final CellRange getCell(int left, int top)
  {
    CellRange cell;
    for (int i = 0; i < cells.size(); i++)
    {
      if ((cell = (CellRange) cells.get(i)).top == top && 
          cell.left == left)
        return cell;
    }

    return null;
  }

  /**
   * Counts only ranges anchored at this left index with width 1, and stops as soon as the count
   * reaches the threshold; for example, a threshold of 3 needs three such ranges.
   */
  public final boolean hasColumnRun(int left, int runThreshold)
  {
    CellRange cell;
    int count = 0;
    for (int i = 0; i < cells.size(); i++)
    {
      if ((cell = (CellRange) cells.get(i)).left == left && 
          cell.width == 1 && ++count >= runThreshold)
        return true;
    }

    return false;
  }

  public final boolean hasRowRun(int top, int runThreshold)
  {
    CellRange cell;
    int count = 0;
    for (int i = 0; i < cells.size(); i++)
    {
      if ((cell = (CellRange) cells.get(i)).top == top && 
          cell.height == 1 && ++count >= runThreshold)
        return true;
    }

    return false;
  }

  /**
   * The new index is row when before is set, otherwise row plus one. Ranges at or past it move up
   * one index and 40 pixels down. The crossing ranges then either stretch or get a new 40-pixel
   * cell, and the panel model grows by 40.
   */
  public final void insertRow(LayoutPanel panel, int row, boolean before)
  {
    int _row = before ? row : row + 1;
    int rows = getRowCount();
    int cols = getColumnCount();

    // Insets are read from the existing views before anything moves, since findItem is keyed by
    // position.
    CellInsets[] insets = new CellInsets[rows];
    for (int i = 0; i < rows; i++)
      insets[i] = panel.findItem(row, i).model.getSlot(INSETS_SLOT);

    DragResizePanel dragPanel;
    CellRange cell;
    // Walking from the highest index down keeps a range that was just moved from being found again
    // at its new index in the same pass.
    for (int i = cols - 1; i >= _row; i--)
    {
      for (int j = 0; j < rows; j++)
      {
        if ((cell = getCell(i, j)) != null)
        {
          cell.left++;
          cell.bounds.y += 40;
      
          if ((dragPanel = panel.findItem(i, j)) != null)
            dragPanel.getPosition().x = cell.left;
        }
      }
    }

    Rectangle rect;
    for (int i = 0; i < rows; i++)
    {
      // A range that covers the new index (per containsX) is stretched by 40 pixels and one span
      // instead of getting a new cell.
      if ((cell = findSpanningCell(i, _row)) != null)
      {
        cell.bounds.height += 40;
        cell.width++;
      }
      else
      {
        // The new cell takes its x and width from neighbouring unit cells and its y from
        // getRowTop.
        rect = new Rectangle(getColumnLeft(i), getRowTop(_row), 
          getColumnWidth(i), 40);

        DocumentManager.getCurrentDocument().createCellWithBorder(null, panel.model, _row, i, insets[i], rect);
      }
    }

    // The panel model height grows by the same 40 pixels that were added, and is then pushed to
    // the views.
    panel.model.setIntProperty(HEIGHT_PROPERTY,
       panel.model.getInt(HEIGHT_PROPERTY) + 40);

    panel.model.syncViewBounds();
    panel.model.detach();

    panel.relayout();
  }

  private CellRange findSpanningCell(int left, int row)
  {
    ArrayList list = cellsInRow(left);
    CellRange cell;
    for (int i = 0; i < list.size(); i++)
    {
      if ((cell = (CellRange) list.get(i)).containsX(row))
        return cell;
    }

    return null;
  }

  public final ArrayList cellsInRow(int row)
  {
    ArrayList list = new ArrayList();
    CellRange cell;
    for (int i = 0; i < cells.size(); i++)
    {
      if ((cell = (CellRange) cells.get(i)).top == row)
        list.add(cell);
    }

    return list;
  }

  /**
   * Row 0 starts at 0. Otherwise it returns the bottom edge of the first width-1 range anchored at
   * left row minus one; for example, y 40 plus height 40 gives 80. It returns -1 when there is no
   * such range, which splitCell treats as unknown.
   */
  public final int getRowTop(int row)
  {
    if (row == 0)
      return 0;
    
    ArrayList list = cellsInColumn(row - 1);
    CellRange cell;
    for (int i = 0; i < list.size(); i++)
    {
      if ((cell = (CellRange) list.get(i)).width == 1)
        return cell.bounds.y + cell.bounds.height;
    }

    return -1;
  }

  /**
   * Reads the height of the first width-1 range anchored at this left index, or returns -1 if
   * there is none.
   */
  public final int getRowHeight(int top)
  {
    ArrayList list = cellsInColumn(top);
    CellRange cell;
    for (int i = 0; i < list.size(); i++)
    {
      if ((cell = (CellRange) list.get(i)).width == 1)
        return cell.bounds.height;
    }

    return -1;
  }

  /**
   * Mirror of insertRow on the top index: ranges shift one index and 40 pixels right, crossing
   * ranges widen or new 40-pixel cells are created, and the model width grows by 40.
   */
  public final void insertColumn(LayoutPanel panel, int column, boolean before)
  {
    int _column = before ? column : column + 1;
    int cols = getColumnCount();
    int rows = getRowCount();

    CellInsets[] insets = new CellInsets[cols];
    for (int i = 0; i < cols; i++)
      insets[i] = panel.findItem(i, column).model.getSlot(INSETS_SLOT);
        
    DragResizePanel dragPanel;
    CellRange cell;
    // Walks from the highest index down for the same reason as in insertRow.
    for (int i = rows - 1; i >= _column; i--)
    {
      for (int j = 0; j < cols; j++)
      {
        if ((cell = getCell(j, i)) != null)
        {
          cell.top++;
          cell.bounds.x += 40;
        
          if ((dragPanel = panel.findItem(j, i)) != null)
            dragPanel.getPosition().y = cell.top;
        }
      }
    }

    Rectangle rect;
    for (int i = 0; i < cols; i++)
    {
      if ((cell = findCellInColumn(i, _column)) != null)
      {
        cell.bounds.width += 40;
        cell.height++;
      }
      else
      {
        rect = new Rectangle(getColumnLeft(_column), getRowTop(i), 
          40, getRowHeight(i));

        DocumentManager.getCurrentDocument().createCellWithBorder(null, panel.model, i, _column, insets[i], rect);
      }
    }

    panel.model.setIntProperty(WIDTH_PROPERTY,
      panel.model.getInt(WIDTH_PROPERTY) + 40);

    panel.model.syncViewBounds();
    panel.model.detach();

    panel.relayout();
  }

  private CellRange findCellInColumn(int column, int row)
  {
    CellRange cell;
    ArrayList list = cellsInColumn(column);
    for (int i = 0; i < list.size(); i++)
    {
      if ((cell = (CellRange) list.get(i)).containsY(row))
        return cell;
    }

    return null;
  }

  public final ArrayList cellsInColumn(int column)
  {
    ArrayList list = new ArrayList();
    CellRange cell;
    for (int i = 0; i < cells.size(); i++)
    {
      if ((cell = (CellRange) cells.get(i)).left == column)
        list.add(cell);
    }

    return list;
  }

  /**
   * Column 0 starts at 0. Otherwise it returns the right edge (x plus width) of the first height-1
   * range anchored at top column minus one, or -1.
   */
  public final int getColumnLeft(int column)
  {
    if (column == 0)
      return 0;
    
    ArrayList list = cellsInRow(column - 1);
    CellRange cell;
    for (int i = 0; i < list.size(); i++)
    {
      if ((cell = (CellRange) list.get(i)).height == 1)
        return cell.bounds.x + cell.bounds.width;
    }

    return -1;
  }

  /**
   * Reads the width of the first height-1 range anchored at this top index, or returns -1.
   */
  public final int getColumnWidth(int left)
  {
    ArrayList list = cellsInRow(left);
    CellRange cell;
    for (int i = 0; i < list.size(); i++)
    {
      if ((cell = (CellRange) list.get(i)).height == 1)
        return cell.bounds.width;
    }

    return -1;
  }

  public final void removeRow(LayoutPanel panel, int row)
  {
    ArrayList list = new ArrayList();
    CellRange cell;

    for (int i = 0; i < cells.size(); i++)
    {
      // remove all the cells that span row  
      if ((cell = (CellRange) cells.get(i)).containsX(row))
        list.add(cell);
    }

    // The height is read while the row's unit cells still exist, because getRowHeight looks them
    // up.
    int delta = getRowHeight(row);
    for (int i = 0; i < list.size(); i++)
    {
      // resize spanning cell
      if ((cell = (CellRange) list.get(i)).width > 1)
      {
        cell.bounds.height -= delta;
        cell.width--;

        if (cell.left == row)
        {
          // The view is fetched before the anchor moves, because findItem is keyed by the old
          // position.
          DragResizePanel dragPanel =  
            (DragResizePanel) panel.findItem(cell.left, cell.top);
          
          cell.left++;
          cell.bounds.y += delta;
          dragPanel.model.getMapping(GRID_POSITION).x = cell.left;
        }
      }
      else // remove cell and view corresponding to row
      {
        cells.remove(cell);
        AppContext.arrangeActions.flushTree(
          (ElementView) panel.findItem(cell.left, cell.top), null, false);
      }
    }

    // update correspondences and view bounds
    DragResizePanel dragPanel;
    // The extents are recomputed after the removals above have shrunk the grid.
    int cols = getColumnCount();
    int rows = getRowCount();
    // Ascending order works here because each range moves to a lower index that has already been
    // visited.
    for (int i = row + 1; i < cols; i++)
    {
      for (int j = 0; j < rows; j++)
      {
        // update cell/view
        if ((cell = getCell(i, j)) != null)
        {
          cell.bounds.y -= delta;
          cell.left--;

          dragPanel = (DragResizePanel) panel.findItem(i, j);
          dragPanel.model.getMapping(GRID_POSITION).x--;
        }
      }
    }

    // The model height shrinks by the removed row's height, keeping the panel matched to its
    // ranges.
    panel.model.setIntProperty(HEIGHT_PROPERTY,
      panel.model.getInt(HEIGHT_PROPERTY) - delta);

    panel.model.syncViewBounds();
    panel.model.detach();
    panel.relayout();
  }

  /**
   * Mirror of removeRow on the top index: crossing ranges narrow, unit cells and their views are
   * flushed, later ranges shift left, and the model width shrinks.
   */
  public final void removeColumn(LayoutPanel panel, int column)
  {
    ArrayList list = new ArrayList();
    CellRange cell;

    // remove all cells that span at column
    for (int i = 0; i < cells.size(); i++)
    {
      // This picks ranges anchored at the column or spanning across it; for example, top 1 with
      // height 3 crosses column 2.
      if ((cell = (CellRange) cells.get(i)).top == column ||
          cell.top < column && cell.top + cell.height > column)
        list.add(cell);
    }

    int delta = getColumnWidth(column);
    for (int i = 0; i < list.size(); i++)
    {
      if ((cell = (CellRange) list.get(i)).height > 1)
      {
        cell.bounds.width -= delta;
        cell.height--;

        if (cell.top == column)
        {
          DragResizePanel dragPanel =
            (DragResizePanel) panel.findItem(cell.left, cell.top);
            
          cell.top++;
          cell.bounds.x += delta;
          dragPanel.model.getMapping(GRID_POSITION).y = cell.top;
        }
      }
      else
      {
        cells.remove(cell);
        AppContext.arrangeActions.flushTree(
          (ElementView) panel.findItem(cell.left, cell.top), null, false);
      }
    }

    // update correspondences and view bounds
    DragResizePanel dragPanel; 
    // rows holds the left-index extent and cols the top-index extent, matching getCell(j, i)
    // below.
    int rows = getColumnCount();
    int cols = getRowCount();
    for (int i = column + 1; i < cols; i++)
    {
      for (int j = 0; j < rows; j++)
      {
        // update cell/view
        if ((cell = getCell(j, i)) != null)
        {
          cell.bounds.x -= delta;
          cell.top--;

          dragPanel = (DragResizePanel) panel.findItem(j, i);
          dragPanel.model.getMapping(GRID_POSITION).y--;
        }
      }
    }

    panel.model.setIntProperty(WIDTH_PROPERTY,
      panel.model.getInt(WIDTH_PROPERTY) - delta);

    panel.model.syncViewBounds();
    panel.model.detach();
    panel.relayout();
  }

  /**
   * Works on the two elements selected in the host; if either view has children, it only
   * relayouts. Ranges with the same left are joined along top: for example, top 2 width 60 and top
   * 3 width 80 become top 2, height 2, width 140. Ranges with the same top are joined along left.
   * In both cases the lower anchor survives, the other range and its view are flushed, and the
   * survivor is selected. Otherwise nothing changes.
   */
  public final void mergeCells(LayoutPanel panel)
  {
    ComponentModel[] pair;
    if ((pair = DocumentManager.host.getElements())[0].view.state.getChildCount() > 0 ||
        pair[1].view.state.getChildCount() > 0)
    {
      panel.relayout();
      return;
    }

    IntPair prs = pair[0].getMapping(GRID_POSITION);
    CellRange cell = getCell(prs.x, prs.y);

    prs = pair[1].getMapping(GRID_POSITION);
    CellRange cell2 = getCell(prs.x, prs.y);

    // horizontal merge
    if (cell.left == cell2.left)
    {
      // The swap makes the range with the lower top survive, so its anchor and view stay put.
      if (cell.top > cell2.top)
      {
        CellRange swap = cell;
        cell = cell2;
        cell2 = swap;
      }

      cell.height += cell2.height;
      cell.bounds.width += cell2.bounds.width;
      cells.remove(cell2);

      AppContext.arrangeActions.flushTree(
        (ElementView) panel.findItem(cell2.left, cell2.top), null, false);

      DocumentManager.host.selectSingle(
        panel.findItem(cell.left, cell.top), true, true);
      
      panel.relayout();
    }
    else if (cell.top == cell2.top) // vertical merge
    {
      if (cell.left > cell2.left)
      {
        CellRange swap = cell;
        cell = cell2;
        cell2 = swap;
      }

      cell.width += cell2.width;
      cell.bounds.height += cell2.bounds.height;
      cells.remove(cell2);

      AppContext.arrangeActions.flushTree(
        (ElementView) panel.findItem(cell2.left, cell2.top), null, false);

      DocumentManager.host.selectSingle(
        panel.findItem(cell.left, cell.top), true, true);
      
      panel.relayout();
    }

    panel.relayout();
  }

  /**
   * Splits the single selected element's range into unit cells, unless its view has children. A
   * range spanning several top indexes gets one new cell per extra index and keeps height 1;
   * otherwise a range spanning several left indexes gets one per extra left index. A unit range is
   * only reselected.
   */
  public final void splitCell(LayoutPanel panel)
  {
    ComponentModel[] pair;
    if ((pair = DocumentManager.host.getElements())[0].view.state.getChildCount() > 0)
    {
      panel.relayout();
      return;
    }

    IntPair prs = pair[0].getMapping(GRID_POSITION);
    CellRange cell = getCell(prs.x, prs.y);
    DragResizePanel dragPanel = 
      (DragResizePanel) panel.findItem(prs.x, prs.y);

    Rectangle rect;
    if (cell.height > 1) // split vertically
    {
      // Fallback share when a width lookup gives 0 or -1, e.g. width 120 over height 3 gives 40 each.
      int computeWidth = cell.bounds.width / cell.height;
      int cellWidth = getColumnWidth(cell.top);
      cellWidth = cellWidth > 0 ? cellWidth : computeWidth;
      int colWidth = 0;
      // The running x is used whenever getColumnLeft returns -1; from x 0 with widths of 40, new
      // cells land at 40 and then 80.
      int colLeft = cell.bounds.x + cellWidth;

      for (int i = cell.top + 1; i < cell.top + cell.height; i++)
      {
        colWidth = getColumnWidth(i);
        colWidth = colWidth > 0 ? colWidth : computeWidth;

        rect = new Rectangle(getColumnLeft(i) >= 0 ? getColumnLeft(i) : colLeft,
              cell.bounds.y, colWidth, cell.bounds.height);
        colLeft = rect.x + colWidth;

        DocumentManager.getCurrentDocument().createCellChild(null, panel.model, cell.left, i, rect);
      }

      // The original range keeps its anchor and view, shrinking to the first column's width.
      cell.height = 1;
      cell.bounds.width = cellWidth;
    }
    else if (cell.width > 1) // split horizontally
    {
      int computeHeight = cell.bounds.height / cell.width;
      int cellHeight = getRowHeight(cell.left);
      cellHeight = cellHeight > 0 ? cellHeight : computeHeight;
      int rowHeight = 0;
      // The running y fallback works like colLeft above, advancing by each new cell's height.
      int rowTop = cell.bounds.y + cellHeight;

      for (int i = cell.left + 1; i < cell.left + cell.width; i++)
      {
        rowHeight = getRowHeight(i);
        rowHeight = rowHeight > 0 ? rowHeight : computeHeight;

        rect = new Rectangle(cell.bounds.x, 
              getRowTop(i) >= 0 ? getRowTop(i) : rowTop, cell.bounds.width, rowHeight);
        rowTop = rect.y + rowHeight;

        DocumentManager.getCurrentDocument().createCellChild(null, panel.model, i, cell.top, rect);
      }

      cell.width = 1;
      cell.bounds.height = cellHeight;
    }

    // The original view is reselected because its range keeps the anchor.
    DocumentManager.host.selectSingle(dragPanel, true, true);
    panel.relayout();
  }

  // with Control held, the next row gives up the space instead of the grid growing
  public final void resizeRow(LayoutPanel panel, 
                        int row, int delta, MouseEvent event)
  {
    // Control mode needs a following row that stays at least 5 pixels tall; for example, a
    // 30-pixel neighbour allows a delta of 25 but not 26.
    boolean hasFocus = false;
    if (event != null && event.isControlDown() && 
        row < getColumnCount() - 1)
    {
      if (getRowHeight(row + 1) - delta < 5)
        return;
        
      hasFocus = true;
    }

    CellRange cell;
    for (int i = 0; i < cells.size(); i++)
    {
      cell = (CellRange) cells.get(i);

      // In Control mode, ranges ending at this row (per isLastX) grow, and ranges anchored at the
      // next row move down and shrink by the same amount, so the total height is unchanged.
      // Otherwise, ranges covering the row grow and all later ranges move down.
      if ((hasFocus && cell.isLastX(row)) ||
          (!hasFocus && cell.containsX(row)))
      {
        cell.bounds.height += delta;
      }
      else if (hasFocus && cell.left == row + 1)
      {
        cell.bounds.y += delta;
        cell.bounds.height -= delta;
      }
      else if (!hasFocus && cell.left > row)
      {
        cell.bounds.y += delta;
      }
    }

    // Only the plain mode changes the panel model height.
    if (!hasFocus)
    {
      panel.model.setIntProperty(HEIGHT_PROPERTY,
        panel.model.getInt(HEIGHT_PROPERTY) + delta);

      panel.model.syncViewBounds();
      panel.model.detach();
    }

    panel.relayout();
  }

  /**
   * Mirror of resizeRow along x: Control mode moves the boundary with the next column, which must
   * stay at least 5 pixels wide; the plain mode widens the panel model.
   */
  public final void resizeColumn(LayoutPanel panel, 
                           int column, int delta, MouseEvent event)
  {
    boolean hasFocus = false;
    if (event != null && event.isControlDown() && 
        column < getRowCount() - 1)
    {
      if (getColumnWidth(column + 1) - delta < 5)
        return;

      hasFocus = true;
    }

    CellRange cell;
    for (int i = 0; i < cells.size(); i++)
    {
      cell = (CellRange) cells.get(i);

      if ((hasFocus && cell.isLastY(column)) ||
          (!hasFocus && cell.containsY(column)))
      {
        cell.bounds.width += delta;
      }
      else if (hasFocus && cell.top == column + 1)
      {
        cell.bounds.x += delta;
        cell.bounds.width -= delta;
      }
      else if (!hasFocus && cell.top > column)
      {
        cell.bounds.x += delta;
      }
    }
        
    if (!hasFocus)
    {
      panel.model.setIntProperty(WIDTH_PROPERTY,
        panel.model.getInt(WIDTH_PROPERTY) + delta);
              
      panel.model.syncViewBounds();
      panel.model.detach();
    }
      
    panel.relayout();
  }

  /**
   * Keys from ConstantTable: the two model size properties, the view's grid-position mapping, and
   * the slot that holds cell insets.
   */
  private static final Integer WIDTH_PROPERTY = code7;
  private static final Integer HEIGHT_PROPERTY = code8;
  private static final Integer GRID_POSITION = code98;
  private static final Integer INSETS_SLOT = code99;
}
