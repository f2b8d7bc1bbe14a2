/*
 * Adjusts the tree's row geometry so each row reaches the tree's right edge: getPathBounds widens
 * the bounds Swing reports for a path, and paintRow widens the row rectangle before the look and
 * feel paints it.
 */
package unnamed;

import com.incors.plaf.alloy.AlloyTreeUI;

import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.plaf.ComponentUI;
import javax.swing.tree.TreePath;

public final class CustomTreeUI extends AlloyTreeUI {

	public static final ComponentUI createUI(JComponent jcomponent){

        return new CustomTreeUI();
	}

    public final Rectangle getPathBounds(JTree jtree, TreePath treePath){

        // Returns null when the tree or its layout state is missing; the rectangle is returned
        // unadjusted when insets are null. Example: tree width 200, row x 40, left inset 5 gives x
        // 45 and width 155, so the right edge lands at 200.
        if(jtree != null && treeState != null){

            Insets insets = jtree.getInsets();

            Rectangle rectangle = treeState.getBounds(treePath, null);

            if(rectangle != null && insets != null){

                rectangle.width = jtree.getWidth() - rectangle.x;

                rectangle.x += insets.left;

                rectangle.width -= insets.left;

                rectangle.y += insets.top;
            }

            return rectangle;
        }

        return null;
	}

    public final void paintRow(Graphics graphics, Rectangle rectangle,
                                  Insets insets, Rectangle rect4, TreePath treepath,
                                  int row, boolean isAlloySelected, boolean isExpanded,
                                  boolean isLeaf){

        // Widens the row to the tree's width minus its left inset, so the inherited painting fills
        // the full row.
        rect4.width = tree.getWidth() - rect4.x - insets.left;

        super.paintRow(graphics, rectangle, insets, rect4, treepath, row, isAlloySelected, isExpanded, isLeaf);
    }

}
