package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * Picks one page of the current project. The owner hears of each page the user picks; the
 * selection is the ref of that page, or null.
 */
public final class ReferenceSelector extends JPanel implements ActionListener, ConstantTable {
  private Handler owner;
  private boolean showIcons;
  private boolean markStartPage;
  private JComboBox pageBox;
  private SiteTree[] pages = new SiteTree[0];
  private boolean updating;

  public ReferenceSelector(Handler owner, boolean showIcons, boolean markStartPage) {
    super(new BorderLayout());
    this.owner = owner;
    this.showIcons = showIcons;
    this.markStartPage = markStartPage;
    this.pageBox = new JComboBox();
    this.pageBox.setRenderer(new DefaultListCellRenderer() {
      public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof SiteTree) {
          SiteTree page = (SiteTree)value;
          String text = page.view.model.getString(code3);
          Project document = DocumentManager.getCurrentDocument();
          if (ReferenceSelector.this.markStartPage && document != null
            && page.getSelectedElement().slot == document.settings.startPageId) {
            text = text + " (" + MenuText.strings[7] + ")";
          }
          this.setText(text);
          this.setIcon(ReferenceSelector.this.showIcons ? ResourceTable.icons[0] : null);
        }
        return this;
      }
    });
    this.pageBox.addActionListener(this);
    this.add(this.pageBox, BorderLayout.CENTER);
  }

  /**
   * Lists the pages of the current project again and selects the one with the given ref; null
   * selects none.
   */
  public final void setSelection(ActionSettings ref) {
    this.updating = true;
    Project document = DocumentManager.getCurrentDocument();
    this.pages = document != null ? document.getPages() : new SiteTree[0];
    this.pageBox.removeAllItems();
    int selected = -1;
    for (int i = 0; i < this.pages.length; i++) {
      this.pageBox.addItem(this.pages[i]);
      if (ref != null && this.pages[i].getSelectedElement().slot == ref.slot) selected = i;
    }
    this.pageBox.setSelectedIndex(selected);
    this.updating = false;
  }

  public final ActionSettings getSelection() {
    Object page = this.pageBox.getSelectedItem();
    return page instanceof SiteTree ? ((SiteTree)page).getSelectedElement() : null;
  }

  public final void actionPerformed(ActionEvent event) {
    Object page;
    if (!this.updating && (page = this.pageBox.getSelectedItem()) instanceof SiteTree) {
      this.owner.handle(this, (SiteTree)page);
    }
  }
}
