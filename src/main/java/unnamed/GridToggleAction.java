package unnamed;

import javax.swing.Icon;

/**
 * Shows or hides the dot grid that CanvasScrollPane paints over the page.
 */
public final class GridToggleAction extends EditorToggleAction {
    public GridToggleAction(String name, Icon icon, String description) {
        super(name, icon, description, false);
    }

    public final void onToggled() {
        AppResources.canvasScrollPane.repaint();
    }
}
