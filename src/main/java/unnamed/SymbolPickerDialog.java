package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * Non-modal, single-instance dialog listing the names a form sends with its fields, as a script
 * that processes the form reads them. A double click, or the copy button, puts the chosen name on
 * the clipboard.
 */
public final class SymbolPickerDialog extends JDialog implements ActionListener, ConstantTable {
  private static SymbolPickerDialog instance;
  private DefaultListModel names;
  private JList list;
  private ImageButton copyButton;
  private CloseButtonPanel buttonPanel;

  public static final SymbolPickerDialog getInstance() {
    if (instance == null) instance = new SymbolPickerDialog();
    return instance;
  }

  public static final void refreshLookAndFeel() {
    if (instance != null) SwingUtilities.updateComponentTreeUI(instance);
  }

  private SymbolPickerDialog() {
    super(AppResources.mainWindow, StringHolder.names[10], false);
    names = new DefaultListModel();
    list = new JList(names);
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    list.setCellRenderer(new DefaultListCellRenderer() {
      public final Component getListCellRendererComponent(JList l, Object value, int index, boolean isSelected, boolean hasFocus) {
        super.getListCellRendererComponent(l, value, index, isSelected, hasFocus);
        ComponentModel field = (ComponentModel)value;
        // the fields of a page closed since the dialog was filled have no name and kind any more
        if (field.hasProperty(code1)) {
          setText(nameOf(field));
          setIcon(ResourceTable.icons[field.getKind()]);
        }
        return this;
      }
    });
    list.addMouseListener(new MouseAdapter() {
      public final void mouseClicked(MouseEvent e) {
        if (e.getClickCount() > 1) SymbolPickerDialog.this.copySelected();
      }
    });
    copyButton = new ImageButton("copy.gif", this);
    buttonPanel = new CloseButtonPanel(Messages.messages[9], this, true);
    JPanel tools = new JPanel(new BorderLayout());
    tools.add(copyButton, BorderLayout.NORTH);
    JPanel content = new JPanel(new BorderLayout(5, 5));
    content.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    content.add(new JScrollPane(list), BorderLayout.CENTER);
    content.add(tools, BorderLayout.EAST);
    content.add(buttonPanel, BorderLayout.SOUTH);
    setContentPane(content);
    setSize(250, 300);
    setLocationRelativeTo(AppResources.mainWindow);
  }

  /**
   * The name a field sends: a radio button its group, a text field its field name when it has
   * one, otherwise the element name.
   */
  private static String nameOf(ComponentModel field) {
    byte kind = field.getKind();
    if (kind == 12 && field.hasProperty(code75)) return field.getString(code75);
    if (field.hasProperty(code101) && field.getString(code101).length() > 0) return field.getString(code101);
    return field.getString(code3);
  }

  /**
   * Lists the fields of the form, those inside its containers too, and shows the dialog.
   */
  public final void open(ComponentModel form) {
    names.clear();
    collect(form);
    setTitle(StringHolder.names[10] + ": " + form.getString(code3));
    if (!isVisible()) setVisible(true);
  }

  private void collect(ComponentModel parent) {
    ComponentModelList children = parent.getOwner();
    for (int i = 0; children != null && i < children.size; i++) {
      ComponentModel child = children.get(i);
      byte kind = child.getKind();
      if (kind >= 8 && kind <= 13) names.addElement(child);
      collect(child);
    }
  }

  private void copySelected() {
    Object field = list.getSelectedValue();
    if (field != null) AppContext.clipboard.setText(nameOf((ComponentModel)field));
  }

  public final void actionPerformed(ActionEvent event) {
    if (event.getSource().equals(copyButton)) copySelected();
    else {
      names.clear();
      setVisible(false);
    }
  }
}
