package unnamed;

import javax.swing.Icon;

/**
 * Turns snapping to the grid on or off; ComponentSizer and DropHandler read its state while
 * dragging.
 */
public final class SnapToggleAction extends EditorToggleAction {
    public SnapToggleAction(String name, Icon icon, String description) {
        super(name, icon, description, false);
    }

    public final void onToggled() {
    }
}
