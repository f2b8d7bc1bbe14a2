package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * This toggle is bound to Ctrl+H. Toggling repaints the current document's whole site tree.
 */
public final class ShowFramesAction extends EditorToggleAction
{
    public ShowFramesAction(String name, Icon icon, String blank)
    {
        super(name, icon, blank, true);
        this.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_H, InputEvent.CTRL_DOWN_MASK));
        this.icon = AppContext.IconLoader.loadIcon("helpborders24.gif");
    }


    public final void onToggled()
    {
        // With no document or no tree, there is nothing to repaint.
        if(DocumentManager.getCurrentDocument() != null)
        {
            SiteTree tree = DocumentManager.getCurrentDocument().currentPage;
            if(tree != null)
            {
                tree.repaintAll();
            }
        }
    }



}
