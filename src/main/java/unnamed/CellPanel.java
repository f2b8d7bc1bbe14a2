/*
 * Base for the reusable cell panels; both repaint overrides do nothing, so changing a child while
 * rendering queues no repaint of its own.
 */
package unnamed;

import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JPanel;

public abstract class CellPanel extends JPanel{
    public CellPanel(ValueCellRenderer renderer,LayoutManager manager){
        super(manager);
    }
    public final void repaint(long tm,int x,int y,int width,int height){}
    public final void repaint(Rectangle r){}
}
