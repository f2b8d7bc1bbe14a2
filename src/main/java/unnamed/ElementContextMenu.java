package unnamed;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public final class ElementContextMenu extends JPopupMenu {
    private static ElementContextMenu instance;

    /**
     * The menu is built once, so the edition checks run only on the first call. Later calls only
     * reapply the current look and feel to it.
     */
    public static final ElementContextMenu getMenu(ComponentModel model) {
        if (instance == null) {
            instance = new ElementContextMenu();
            instance.add(AppContext.ToolbarIcons.cutAction.createMenuItem());
            instance.add(AppContext.ToolbarIcons.copyAction.createMenuItem());
            instance.add(AppContext.ToolbarIcons.pasteAction.createMenuItem());
            instance.add(AppContext.ToolbarIcons.deleteAction.createMenuItem());
            instance.add(AppContext.ToolbarIcons.selectAllAction.createMenuItem());
            instance.add(AppContext.ToolbarIcons.propertiesAction.createMenuItem());
            // Optional items get their own separated group, placed before the edition items.
            if (AppConfig.isRedoEnabled()) {
                instance.addSeparator();
                AppContext.ToolbarIcons.addEditItems(instance);
            }

            if (AppConfig.isPlainEdition()) {
                instance.addSeparator();
                AppContext.ToolbarIcons.addEditionItems(instance);
            }
        } else {
            SwingUtilities.updateComponentTreeUI(instance);
        }

        return instance;
    }
}
