package unnamed;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;

/**
 * Modal dialog that edits the options of a list or drop-down list: whether each is checked, its
 * name, and its value, which is a text or, when the box below the table is on, a link. Only OK
 * writes back into the option list; every close ends the owner's cell edit.
 */
public final class ListEditorDialog extends JDialog implements ActionListener {
  private CellEditorControl owner;
  private CheckedOptionList item;
  private JTable table;
  private ChoiceTableModel tableModel;
  private JButton addButton, deleteButton, upButton, downButton;
  private JCheckBox typedBox;
  private ButtonPanel2 buttonBar;

  public ListEditorDialog(CellEditorControl owner, Frame frame) {
    super(frame, ResourceTable.labels[10], true);
    this.owner = owner;
    initComponents();
  }

  public ListEditorDialog(CellEditorControl owner, Dialog dialog) {
    super(dialog, ResourceTable.labels[10], true);
    this.owner = owner;
    initComponents();
  }

  private void initComponents() {
    buttonBar = new ButtonPanel2(Messages.messages[7], Messages.messages[8], this, false);

    tableModel = new ChoiceTableModel();
    table = new JTable(tableModel);
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.getTableHeader().setReorderingAllowed(false);
    table.setDefaultEditor(CxLink.class, new ObjectCellEditor(this));

    addButton = createButton("add.gif");
    deleteButton = createButton("delete.gif");
    upButton = createButton("arrow_up.gif");
    downButton = createButton("arrow_down.gif");

    JToolBar toolBar = new JToolBar(JToolBar.VERTICAL);
    toolBar.setRollover(true);
    toolBar.setFloatable(false);
    toolBar.add(addButton);
    toolBar.add(deleteButton);
    toolBar.add(upButton);
    toolBar.add(downButton);

    typedBox = new JCheckBox(Messages.messages[80]);
    typedBox.addActionListener(this);

    JPanel top = new JPanel(new BorderLayout());
    top.add(new JScrollPane(table), BorderLayout.CENTER);
    top.add(toolBar, BorderLayout.EAST);
    top.add(typedBox, BorderLayout.SOUTH);

    JPanel mainPanel = new JPanel(new BorderLayout(0, 10));
    mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    mainPanel.add(top, BorderLayout.CENTER);
    mainPanel.add(buttonBar, BorderLayout.SOUTH);
    setContentPane(mainPanel);
    pack();
    setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
    setLocationRelativeTo(AppResources.mainWindow);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        ListEditorDialog.this.hideDialog();
      }
    });
  }

  private JButton createButton(String icon) {
    JButton button = new JButton(AppContext.IconLoader.loadIcon(icon));
    button.setMargin(new Insets(0, 0, 0, 0));
    button.addActionListener(this);
    return button;
  }

  /**
   * The table edits copies of the options, so Cancel leaves the item as it was.
   */
  public final void setItem(CheckedOptionList item) {
    this.item = item;
    tableModel.setData(item);
    typedBox.setSelected(item.allowEmpty);
  }

  public final void actionPerformed(ActionEvent evt) {
    Object source = evt.getSource();
    int selRow = table.getSelectedRow();
    if (source.equals(addButton)) {
      int row = tableModel.insertRow(selRow);
      table.getSelectionModel().setSelectionInterval(row, row);
    } else if (source.equals(deleteButton)) {
      if (selRow >= 0) {
        stopEditing();
        tableModel.deleteRow(selRow);
        int limit = Math.min(table.getRowCount() - 1, selRow);
        if (limit >= 0) table.getSelectionModel().setSelectionInterval(limit, limit);
      }
    } else if (source.equals(upButton)) {
      if (selRow > 0) {
        stopEditing();
        tableModel.swapRows(selRow, selRow - 1);
        table.getSelectionModel().setSelectionInterval(selRow - 1, selRow - 1);
      }
    } else if (source.equals(downButton)) {
      if (selRow >= 0 && selRow < tableModel.getRowCount() - 1) {
        stopEditing();
        tableModel.swapRows(selRow, selRow + 1);
        table.getSelectionModel().setSelectionInterval(selRow + 1, selRow + 1);
      }
    } else if (source.equals(typedBox)) {
      stopEditing();
      tableModel.setTyped(typedBox.isSelected());
    } else {
      if (evt.getActionCommand().equals("OK")) {
        stopEditing();
        tableModel.getData(item);
      }
      hideDialog();
    }
  }

  private void stopEditing() {
    if (table.isEditing()) table.getCellEditor().stopCellEditing();
  }

  private void hideDialog() {
    setVisible(false);
    owner.stopCellEditing();
  }
}
