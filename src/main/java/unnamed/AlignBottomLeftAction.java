package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public final class AlignBottomLeftAction extends ToolbarAction5
{
    public AlignBottomLeftAction(String name, Icon icon, String tooltip)
    {
        super(name, icon, tooltip);
    }

    public final void actionPerformed(ActionEvent event)
    {
        // Aligns the selection to its parent's bottom left corner (code 6).
        AppContext.arrangeActions.alignComponents(DocumentManager.host.getElements(), (byte) 6);
    }
}
