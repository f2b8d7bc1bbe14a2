/*
 * Shows property entries in a table and keeps the six buttons of an ActionListDialog in step with
 * the selection. setEntries installs a new model, sizes the columns and selects the first row.
 * That selection event then reaches valueChanged, which works out each button's state.
 */
package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class ResultTable extends JTable implements ListSelectionListener {
  public ResultTable(ActionListDialog toolbar) {
    this.toolbar = toolbar;
    
    setAutoscrolls(true);
    getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
    getTableHeader().setReorderingAllowed(false);
    setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
    setShowVerticalLines(true);
  }
  public final void setEntries(ScopeNode entries, int width) {
    // The first column gets a fixed 30 pixels and the rest is split 30/70; for example, a width of
    // 530 leaves 500, giving columns of 30, 150 and 350.
    width -= 30;
    int width1 = (int) (width * 0.3);
    int width2 = (int) (width * 0.7);
    
    setModel(new PropertyTableModel(entries));
    getColumnModel().getColumn(0).setPreferredWidth(30);
    getColumnModel().getColumn(1).setPreferredWidth(width1);
    getColumnModel().getColumn(2).setPreferredWidth(width2);
    
    // An empty list has no row to select, so the buttons are disabled here directly.
    if (entries.size() == 0)
      toolbar.setButtonsEnabled(false, false, false, false, false, false);
    else
      setRowSelectionInterval(0, 0);
  }
  public final PropertyTableModel getEntryModel() {
    return (PropertyTableModel) getModel();
  }
  public final void valueChanged(ListSelectionEvent e) {
    if (toolbar != null) {
      int count = 0;
      boolean row_s = (count = getSelectedRowCount()) > 0;
      
      boolean single = count == 1;
      boolean addButtonStatus = false;
      boolean subButtonStatus = false;
      if (row_s) {
        // The fourth flag needs one selected row that is not the first and the fifth needs one
        // that is not the last; with 5 rows, selecting row 0 gives false and true.
        addButtonStatus = getSelectedRow() > 0 && single;
        subButtonStatus = getSelectedRow() < getRowCount() - 1 && single;
      }
      toolbar.setButtonsEnabled(row_s, single, single, addButtonStatus, subButtonStatus, row_s);
    }
    // The superclass call keeps JTable's own selection handling running.
    super.valueChanged(e);
  }
  private ActionListDialog toolbar;
}
