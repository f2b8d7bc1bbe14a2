package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public final class PageContextMenu extends JPopupMenu implements ActionListener
{
    private static PageContextMenu instance;
    public JMenuItem infoItem;
    public JMenuItem htmlItem;
    
    /**
     * Built once, so the edition, plugin and tooltip checks run only on the first call. Later
     * calls only refresh the look and feel.
     */
    public static final PageContextMenu getInstance() {
        if (PageContextMenu.instance == null) {
            (PageContextMenu.instance = new PageContextMenu()).add(AppContext.ToolbarIcons.copyAction.createMenuItem());
            PageContextMenu.instance.add(AppContext.ToolbarIcons.pasteAction.createMenuItem());
            // The HTML item appears only in the plain edition with the plugin present, inside the
            // submenu from createMenu.
            if (AppConfig.isPlainEdition()) {
                final JMenu menu = AppContext.ToolbarIcons.createMenu(PageContextMenu.instance);
                if (HelpSetup.hasHtmlPlugin()) {
                    PageContextMenu.instance.htmlItem = new JMenuItem(StringHolder.names[14], AppContext.IconLoader.loadIcon("html.gif"));
                    PageContextMenu.instance.htmlItem.addActionListener(PageContextMenu.instance);
                    menu.add(PageContextMenu.instance.htmlItem);
                }
            }
            // With tooltips enabled, the info item is added after a separator.
            if (AppConfig.isTooltipEnabled()) {
                PageContextMenu.instance.infoItem = new JMenuItem(StringTable14.values[3], AppContext.IconLoader.loadIcon("info.gif"));
                PageContextMenu.instance.infoItem.addActionListener(PageContextMenu.instance);
                PageContextMenu.instance.addSeparator();
                PageContextMenu.instance.add(PageContextMenu.instance.infoItem);
            }
        }
        else {
            SwingUtilities.updateComponentTreeUI(PageContextMenu.instance);
        }
        return PageContextMenu.instance;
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
