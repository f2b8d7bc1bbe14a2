/*
 * Single-selection list that renders HelpNode entries by title with a fixed icon. Whenever a
 * HelpNode becomes selected, it opens that node's page in the shared help frame. Entries of any
 * other type keep the default rendering and do nothing when selected.
 */
package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class RecentFileList extends JList implements ListSelectionListener {
    public RecentFileList() {
        this.setCellRenderer(new DefaultListCellRenderer() {
            // Loaded once when the renderer is created and shared by every rendered HelpNode row.
            private Icon newIcon = AppContext.IconLoader.loadIcon("new.gif");

            public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                // Only HelpNode values get the icon and title; any other value keeps the
                // default rendering.
                if (value instanceof HelpNode) {
                    HelpNode node = (HelpNode) value;
                    this.setIcon(this.newIcon);
                    this.setText(node.title);
                }

                return this;
            }
        });
        this.addListSelectionListener(this);
        this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    /**
     * Runs for every selection event, including those flagged as adjusting; reselecting the
     * current item raises none, so its page is not reopened.
     */
    public final void valueChanged(ListSelectionEvent event) {
        Object selectedValue;
        if ((selectedValue = this.getSelectedValue()) != null && selectedValue instanceof HelpNode) {
            HelpNode node = (HelpNode) selectedValue;
            HelpFrame.getInstance().openPage(node.pageFile, true);
        }
    }
}
