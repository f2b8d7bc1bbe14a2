package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;
import java.io.File;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renders item nodes with kind-specific text and icons, and layer template nodes with the template
 * icon.
 */
public final class ElementTreeRenderer extends DefaultTreeCellRenderer implements ConstantTable {
  private Icon unvisitedIcon;

  /**
   * Used for the tree nodes that represent the layers.
   */
  private Icon templateIcon;

  public ElementTreeRenderer() {
    templateIcon = AppContext.IconLoader.loadIcon("template.gif");
    unvisitedIcon = AppContext.IconLoader.loadIcon("unvis.gif");
  }

  /**
   * Prepares the tree node according to its status.
   */
  public final Component getTreeCellRendererComponent(JTree t, Object value, boolean sel, boolean expanded,
                                                boolean leaf, int row, boolean focus) {
    // The super call sets the default colors, text and icon; the code below then overrides the
    // text and icon.
    super.getTreeCellRendererComponent(t, value, sel, expanded, leaf, row, focus);
    if (value instanceof TreeItemNode) {
      ComponentModel item = ((TreeItemNode) value).item;
      ActionSettings it = item.getItemType(code1);
      Icon icon = null;
      // Kind 15 takes its icon from IconTable by a byte stored on the item; every other kind
      // indexes ResourceTable by kind.
      if (it.kind == 15) {
        byte index = item.getByte(code64);
        icon = IconTable.icons[index];
      }
      else {
        icon = ResourceTable.icons[it.kind];
      }

      if (it.kind == 5) {
        String path = item.getString(code84);
        // Only the part after the last separator is shown. With '/' as separator, "a/b/c.gif"
        // shows as "c.gif".
        int j = path.lastIndexOf(File.separatorChar);
        String text = path;
        if (j >= 0) {
            text = path.substring(j+1);
        }
        setText(item.getString(code3) + " (" + text + ")");
      }
      else if (it.kind == 16) {
        LayerTree lm = DocumentManager.getCurrentDocument().getResource(
                  item.getItemType(code1).group);
        setText((lm != null) ? lm.label : "");
      }
      else if (it.kind == 15) {
        byte index = item.getByte(code64);
        setText(IconTable.labels[index]);
      }
      else if (it.kind == 14) {
        // The stored index is shown one-based, so 0 appears as "(1) ".
        int j = item.getInt(code53) + 1;
        setText("(" + j + ") " + item.getString(code3));
      }
      else {
        setText(item.getString(code3));
      }

      // With no icon, the icon set by the super call is kept.
      if (icon != null) {
        /*  flagged items are shown grayed  */
        int w = icon.getIconWidth();
        int h = icon.getIconHeight();
        if (item.enabled) {
          // The icon is first flattened onto the tree background so the gray filter works on
          // opaque pixels.
          BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
          Graphics g = bi.getGraphics();
          g.setColor(t.getBackground());
          g.fillRect(0, 0, w, h);
          icon.paintIcon(this, g, 0, 0);
          ImageProducer ip = new FilteredImageSource(bi.getSource(), new GrayFilter(true, 50) {
            public int filterRGB(int x, int y, int rgb) {
              // Pure white pixels pass through unchanged, so white areas are not dimmed.
              if (rgb == Color.white.getRGB())
                return rgb;
              return super.filterRGB(x, y, rgb);
            }
          });
          icon = new ImageIcon(getToolkit().createImage(ip));
          g.dispose();
        }
        /*  hidden items get the unvis overlay at 70% opacity  */
        if (!item.visible) {
          BufferedImage bi = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
          Graphics2D g = (Graphics2D) bi.getGraphics();
          g.setColor(t.getBackground());
          g.fillRect(0, 0, w, h);

          icon.paintIcon(this, g, 0, 0);
          // SRC_ATOP at 0.7 paints the overlay wherever the destination has pixels. The RGB buffer
          // is fully opaque, so the whole icon area gets 70% overlay.
          g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_ATOP, (float) 0.7));
          unvisitedIcon.paintIcon(this, g, 0, 0);
          icon = new ImageIcon(bi);
          g.dispose();
        }
        setIcon(icon);
      }
    }
    else if (value instanceof DefaultMutableTreeNode) {
      // Every other DefaultMutableTreeNode must hold a LayerTree as its user object, or this cast
      // throws.
      setText(((LayerTree) ((DefaultMutableTreeNode) value).getUserObject()).label);
      setIcon(templateIcon);
    }
    return this;
  }

}
