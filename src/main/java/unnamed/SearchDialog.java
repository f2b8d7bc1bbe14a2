package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * Non-modal dialog, opened by the find action, that finds the elements of the open page whose
 * name or text contains the typed text, ignoring case. Enter lists them; a click on one selects it
 * on the page.
 */
public final class SearchDialog extends JDialog implements ActionListener, ConstantTable {
  private JTextField searchField;
  private DefaultListModel results;
  private JList list;
  private CloseButtonPanel buttonPanel;

  public SearchDialog(Frame owner) {
    super(owner, (String)AppContext.ToolbarIcons.findAction.getValue(Action.NAME), false);
    searchField = new JTextField(20);
    searchField.addActionListener(this);
    results = new DefaultListModel();
    list = new JList(results);
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    list.setCellRenderer(new DefaultListCellRenderer() {
      public final Component getListCellRendererComponent(JList l, Object value, int index, boolean isSelected, boolean hasFocus) {
        super.getListCellRendererComponent(l, value, index, isSelected, hasFocus);
        ComponentModel model = (ComponentModel)value;
        // the elements of a page closed since the search have no name and kind any more
        if (model.hasProperty(code1)) {
          setText(model.getString(code3));
          setIcon(ResourceTable.icons[model.getKind()]);
        }
        return this;
      }
    });
    list.addMouseListener(new MouseAdapter() {
      public final void mouseClicked(MouseEvent e) {
        Object value = list.getSelectedValue();
        if (value != null && ((ComponentModel)value).view != null)
          DocumentManager.host.selectSingle(((ComponentModel)value).view, true, true);
      }
    });
    buttonPanel = new CloseButtonPanel(Messages.messages[9], this, true);
    JPanel content = new JPanel(new BorderLayout(0, 5));
    content.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    content.add(searchField, BorderLayout.NORTH);
    content.add(new JScrollPane(list), BorderLayout.CENTER);
    content.add(buttonPanel, BorderLayout.SOUTH);
    setContentPane(content);
    setSize(260, 320);
    setLocationRelativeTo(owner);
  }

  /**
   * Shows the dialog with the last search repeated on the page open now.
   */
  public final void open() {
    search(searchField.getText());
    if (!isVisible()) setVisible(true);
    searchField.requestFocus();
  }

  public final void refreshUI() {
    SwingUtilities.updateComponentTreeUI(this);
  }

  private void search(String text) {
    results.clear();
    Project document = DocumentManager.getCurrentDocument();
    if (document == null || document.currentPage == null || text.length() == 0) return;
    String wanted = text.toLowerCase();
    ComponentModelList elements = document.currentPage.getAllElements();
    for (int i = 0; i < elements.size; i++) {
      ComponentModel model = elements.get(i);
      boolean found = model.getString(code3).toLowerCase().indexOf(wanted) >= 0;
      if (!found && model.hasProperty(code83))
        found = model.getDocument(code83).toString().toLowerCase().indexOf(wanted) >= 0;
      if (found) results.addElement(model);
    }
  }

  public final void actionPerformed(ActionEvent event) {
    if (event.getSource().equals(searchField)) search(searchField.getText());
    else {
      results.clear();
      setVisible(false);
    }
  }
}
