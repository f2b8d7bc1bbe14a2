package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

public final class EditAsImageAction extends ToolbarAction5 {
    public EditAsImageAction(String name, Icon icon, String description) {
        super(name, icon, description);
    }

    public final void actionPerformed(ActionEvent e) {
        Project doc = DocumentManager.getCurrentDocument();
        if (doc == null) {
            return;
        }
        SiteTree sf = doc.currentPage;
        NodeSelection host = DocumentManager.host;

        // With no current page there is nothing to render, so the action does nothing.
        if (sf != null) {
            java.awt.image.BufferedImage source = sf.renderSelection(host.nodes);
            CommandDispatcher.getInstance().dispatch(source, null);
        }
    }
}
