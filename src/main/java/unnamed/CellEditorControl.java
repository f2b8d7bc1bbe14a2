/*
 * Declares the single call that asks a cell editor to end editing.
 */
package unnamed;

public interface CellEditorControl {
  
  public boolean stopCellEditing();
}
