package unnamed;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Docked panel (index 5) showing the properties of the open page, group by group, with their
 * values as text; refresh reads the page again. The page is edited through its own element.
 */
public final class PropertiesPanel extends ViewComponent implements ConstantTable {
  private DefaultTableModel tableModel;

  public PropertiesPanel() {
    super((byte)5);
    tableModel = new DefaultTableModel(new Object[] {Messages.messages[5], Messages.messages[6]}, 0) {
      public final boolean isCellEditable(int row, int column) {
        return false;
      }
    };
    JTable table = new JTable(tableModel);
    table.getTableHeader().setReorderingAllowed(false);
    setLayout(new BorderLayout());
    add(new JScrollPane(table), BorderLayout.CENTER);
  }

  public final void refresh() {
    tableModel.setRowCount(0);
    Project document = DocumentManager.getCurrentDocument();
    if (document == null || document.currentPage == null) return;
    ComponentModel page = document.currentPage.view.model;
    PropertyRegistry registry = AppContext.propertyRegistry;
    for (int i = 0; i < registry.groupIds.length; i++) {
      ArrayList keys = registry.getGroupProperties(registry.groupIds[i]);
      for (int j = 0; j < keys.size(); j++) {
        Object key = keys.get(j);
        Object value;
        if (page.hasProperty(key) && (value = page.getProperty(key)) != null)
          tableModel.addRow(new Object[] {registry.getDisplayName(key), value});
      }
    }
  }

  public final void apply() {
  }
}
