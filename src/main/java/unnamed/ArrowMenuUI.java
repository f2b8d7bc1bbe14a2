/*
 * Paints Alloy menus: installUI makes the item transparent and indents its margin, and paint draws
 * the item, then either restores the saved margin on a top-level menu or draws a right-pointing
 * triangle near the right edge of a nested one.
 */
package unnamed;

import com.incors.plaf.alloy.AlloyMenuUI;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Polygon;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.plaf.ComponentUI;

public final class ArrowMenuUI extends AlloyMenuUI
{
  private Insets savedMargin;

  public static final ComponentUI createUI(JComponent c)
  {
    return new ArrowMenuUI();
  }

  public final void installUI(JComponent c)
  {
    super.installUI(c);
    menuItem.setOpaque(false);

    Insets margin = menuItem.getMargin();
    // The copy is taken before PaintUtil.indentInsets gets the object, so the first margin
    // survives even if that call changes it in place.
    savedMargin = (Insets) margin.clone();

    PaintUtil.indentInsets(margin);
    menuItem.setMargin(margin);
  }

  public final void paint(Graphics g, JComponent c)
  {
    paintMenuItem(g, c, checkIcon, null, selectionBackground, selectionForeground, defaultTextIconGap);

    JMenu item = (JMenu) menuItem;
    if (item.isTopLevelMenu())
    {
      if (savedMargin != null && !item.getMargin().equals(savedMargin))
        item.setMargin(savedMargin);
    }
    else
    {
      // A 100 by 20 submenu gives half 10 and left 85, so the triangle's corners are (89,6),
      // (89,14) and (93,10).
      int half = item.getHeight() / 2;
      int left = item.getWidth() - 15;

      int[] xpoints = { left + 4, left + 4, left + 8 };
      int[] ypoints = { half - 4, half + 4, half };
      Polygon area = new Polygon(xpoints, ypoints, 3);

      g.setColor
        (item.isEnabled() ? AppResources.themeSettings.arrowColor : AppResources.themeSettings.contrastColor);

      g.drawPolygon(area);

      if (menuItem.isSelected())
        g.fillPolygon(area);
    }
  }
}
