package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public final class ContextMenu2 extends JPopupMenu implements ActionListener
{
    private static ContextMenu2 instance;
    public JMenuItem infoItem;
    public JMenuItem htmlItem;
    
    /**
     * Built once, so the edition, plugin and tooltip checks run only on the first call. Later
     * calls only refresh the look and feel.
     */
    public static final ContextMenu2 getInstance() {
        if (ContextMenu2.instance == null) {
            (ContextMenu2.instance = new ContextMenu2()).add(AppContext.ToolbarIcons.copyAction.createMenuItem());
            ContextMenu2.instance.add(AppContext.ToolbarIcons.pasteAction.createMenuItem());
            // The HTML item appears only in the plain edition with the plugin present, inside the
            // submenu from createMenu.
            if (AppConfig.isPlainEdition()) {
                final JMenu menu = AppContext.ToolbarIcons.createMenu(ContextMenu2.instance);
                if (HelpSetup.hasHtmlPlugin()) {
                    ContextMenu2.instance.htmlItem = new JMenuItem(StringHolder.names[14], AppContext.IconLoader.loadIcon("html.gif"));
                    ContextMenu2.instance.htmlItem.addActionListener(ContextMenu2.instance);
                    menu.add(ContextMenu2.instance.htmlItem);
                }
            }
            // With tooltips enabled, the info item is added after a separator.
            if (AppConfig.isTooltipEnabled()) {
                ContextMenu2.instance.infoItem = new JMenuItem(StringTable14.values[3], AppContext.IconLoader.loadIcon("info.gif"));
                ContextMenu2.instance.infoItem.addActionListener(ContextMenu2.instance);
                ContextMenu2.instance.addSeparator();
                ContextMenu2.instance.add(ContextMenu2.instance.infoItem);
            }
        }
        else {
            SwingUtilities.updateComponentTreeUI(ContextMenu2.instance);
        }
        return ContextMenu2.instance;
    }
    
    /**
     * Any source other than the info item, i.e. the HTML item, exports the current page.
     */
    public final void actionPerformed(final ActionEvent actionEvent) {
        if (actionEvent.getSource().equals(this.infoItem)) {
            PageInfoDialog.getInstance().showPage(DocumentManager.getCurrentDocument().currentPage);
        }
        else {
            DocumentManager.getCurrentDocument().currentPage.exportSite();
        }
    }
}
