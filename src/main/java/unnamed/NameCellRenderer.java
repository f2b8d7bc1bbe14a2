package unnamed;

import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer of the name column of the property table. A group header shows its icon and name in
 * bold on the control colour, with the tree's fold icon when it can be folded; a property shows
 * its name indented under its header.
 */
public final class NameCellRenderer extends DefaultTableCellRenderer {

  public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    setBackground(null);
    setForeground(null);
    super.getTableCellRendererComponent(table, value, isSelected && !isHeader(table, row), false, row, column);
    CellValue cell = table.getModel() instanceof GroupTableModel ? ((GroupTableModel)table.getModel()).getVisibleGroup(row) : null;
    Font font = table.getFont();
    if (cell != null && cell.visible) {
      setFont(font.deriveFont(Font.BOLD));
      setBackground(UIManager.getColor("control"));
      setForeground(UIManager.getColor("controlText"));
      Icon fold = cell.readOnly ? null : UIManager.getIcon(cell.checked ? "Tree.expandedIcon" : "Tree.collapsedIcon");
      setIcon(cell.icon != null ? cell.icon : fold);
      setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));
      setToolTipText(null);
    } else {
      setFont(font);
      setIcon(null);
      setBorder(BorderFactory.createEmptyBorder(0, 16, 0, 0));
      setToolTipText(cell != null && cell.key != null ? AppContext.propertyRegistry.getToolTip(cell.key) : null);
    }
    return this;
  }

  private boolean isHeader(JTable table, int row) {
    if (!(table.getModel() instanceof GroupTableModel)) return false;
    CellValue cell = ((GroupTableModel)table.getModel()).getVisibleGroup(row);
    return cell != null && cell.visible;
  }
}
