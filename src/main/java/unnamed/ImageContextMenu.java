/*
 * Provides one shared popup menu for image elements. On the first call, getInstance builds it with
 * an original-size item, the clipboard, select-all and properties actions, and groups that depend
 * on the edition; later calls only reapply the current look and feel. Each call rebinds target, so
 * the original-size item fits the model of the element the menu was last requested for to its
 * contents.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public final class ImageContextMenu extends JPopupMenu implements ActionListener {
    private static ImageContextMenu instance;
    private JMenuItem origSizeItem;
    private ScrollContainer target;

    public static final ImageContextMenu getInstance(ScrollContainer target) {
        if (instance == null) {
            instance = new ImageContextMenu();
            instance.origSizeItem = new JMenuItem(StringHolder.names[19], AppContext.IconLoader.loadIcon("imgorigsize.gif"));
            instance.origSizeItem.addActionListener(instance);
            instance.add(instance.origSizeItem);
            instance.addSeparator();
            instance.add(AppContext.ToolbarIcons.cutAction.createMenuItem());
            instance.add(AppContext.ToolbarIcons.copyAction.createMenuItem());
            instance.add(AppContext.ToolbarIcons.pasteAction.createMenuItem());
            instance.add(AppContext.ToolbarIcons.deleteAction.createMenuItem());
            instance.add(AppContext.ToolbarIcons.selectAllAction.createMenuItem());
            instance.add(AppContext.ToolbarIcons.propertiesAction.createMenuItem());
            // The standard and plain edition groups are tested separately, so both are added when
            // both checks pass.
            if (AppConfig.isStandardEdition()) {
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
        instance.target = target;
        return instance;
    }

    @Override // java.awt.event.ActionListener
    public final void actionPerformed(ActionEvent actionEvent) {
        AppContext.arrangeActions.fitToContents(this.target.model);
    }

}
