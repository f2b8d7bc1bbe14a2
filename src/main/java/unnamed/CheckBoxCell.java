/*
 * Paints a view with a 13-pixel checkbox at the position given by the context's offsets, and flips
 * the context's checked flag on every mouse press. When the checked setting changes,
 * onSettingChanged starts handler task 13 for checked or task 14 for unchecked.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.SystemColor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class CheckBoxCell extends ViewPanel implements MouseListener {

  public CheckBoxCell(CanvasView context) {
    super(context);
    this.addMouseListener(this);
  }

  public final void paintContent(Graphics g) {
    Dimension size = this.getSize();
    this.paintBackground(g, 0, 0, size.width, size.height);
    this.paintForeground(g, 0, 0, size.width, size.height);
    // Layers are painted before the box so the box sits on top; the bevel comes last.
    this.context.paintLayers(g);
    int[] offsets = this.context.getOffsets();
    // offsets[1] is used as x and offsets[0] as y.
    this.drawCheckBox(g, offsets[1], offsets[0], this.context.isSet(checkedKey));
    this.paintBevel(g, size.width, size.height);
  }

  /**
   * Five nested fills, each shifted or shrunk by one pixel, give a sunken edge. The tick is two
   * line pairs one pixel apart, going from (4,6) down to (6,8) and up to (10,4), plus the same
   * path one pixel lower.
   */
  public void drawCheckBox(Graphics g, int left, int top, boolean checked) {
    g.setColor(SystemColor.controlLtHighlight);
    g.fillRect(left, top, 13, 13);
    g.setColor(SystemColor.controlShadow);
    g.fillRect(left, top, 12, 12);
    g.setColor(SystemColor.control);
    g.fillRect(left + 1, top + 1, 11, 11);
    g.setColor(SystemColor.controlDkShadow);
    g.fillRect(left + 1, top + 1, 10, 10);
    g.setColor(SystemColor.controlLtHighlight);
    g.fillRect(left + 2, top + 2, 9, 9);
    if (checked) {
      g.setColor(SystemColor.controlDkShadow);
      g.drawLine(left + 4, top + 6, left + 6, top + 8);
      g.drawLine(left + 6, top + 8, left + 10, top + 4);
      g.drawLine(left + 4, top + 7, left + 6, top + 9);
      g.drawLine(left + 6, top + 9, left + 10, top + 5);
    }
  }

  /**
   * Toggles on press rather than click, and for any mouse button.
   */
  public void mousePressed(MouseEvent e) {
    boolean checked = this.context.isSet(checkedKey);
    this.context.setBoolean(checkedKey, !checked);
    this.context.refresh();
  }

  public final void mouseReleased(MouseEvent e) {
  }

  public final void mouseClicked(MouseEvent e) {
  }

  public final void mouseExited(MouseEvent e) {
  }

  public final void mouseEntered(MouseEvent e) {
  }

  public final void onSettingChanged(Object key) {
    if (key.equals(checkedKey)) {
      boolean checked = this.context.isSet(checkedKey);
      this.context.handler.startTask(checked ? 13 : 14);
    }
  }

  private static final Integer checkedKey = NUM_80;
}
