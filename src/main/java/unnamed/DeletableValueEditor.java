/*
 * Edits ActionSettings values in a table cell. A label shows the referenced item's icon and name,
 * a delete label clears the value, and a menu label starts pick mode. Pressing the menu label sets
 * the session flags, switches the view mode and registers this editor as the pick handler.
 * handleItem, the PickHandler callback, confirms the picked model with the user, loads it and
 * stops cell editing, so the owning editor can read the result through getValue3. Clearing the
 * value also stops editing.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;

public final class DeletableValueEditor extends NoRepaintPanel implements MouseListener, ValueEditor, PickHandler, ConstantTable {
  private TableCellEditor editor;
  private JLabel valueLabel;
  private JLabel menuButton;
  private JLabel deleteLabel;
  private Icon emptyIcon;
  /**
   * Starts as an empty ActionSettings, so isEmpty can be called before any setValue2.
   */
  private ActionSettings value;

  public DeletableValueEditor(TableCellEditor editor) {
    super(new BorderLayout());
    setOpaque(false);
    // Leaves a 2-pixel gap on the right edge.
    setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
    this.editor = editor;
    this.menuButton = CallLabel.createLabel();
    this.menuButton.addMouseListener(this);
    this.deleteLabel = new JLabel(AppContext.IconLoader.loadIcon("delete_small.gif"));
    this.deleteLabel.setBorder(BorderFactory.createEmptyBorder());
    // Fixed at 14 by 14 so the small delete icon keeps its size in the layout.
    this.deleteLabel.setPreferredSize(new Dimension(14, 14));
    this.deleteLabel.setFocusable(false);
    this.deleteLabel.addMouseListener(this);
    this.emptyIcon = AppContext.IconLoader.loadIcon("empty.gif");
    this.valueLabel = new JLabel("-");
    this.valueLabel.setIcon(this.emptyIcon);
    this.valueLabel.addMouseListener(this);
    JPanel p = new JPanel(new BorderLayout());
    p.setOpaque(false);
    p.add(this.valueLabel, BorderLayout.CENTER);
    p.add(this.deleteLabel, BorderLayout.EAST);
    this.add(p, BorderLayout.CENTER);
    this.add(this.menuButton, BorderLayout.EAST);
    this.value = new ActionSettings(false);
  }

  public final void mousePressed(MouseEvent e) {
    if (e.getSource().equals(this.valueLabel)) {
      // A right-click clears the value only when it is non-empty; right-clicking an empty value
      // does nothing and editing continues.
      if (SwingUtilities.isRightMouseButton(e) && !this.value.isEmpty()) {
        this.setValue2(new ActionSettings(false));
        this.editor.stopCellEditing();
      }
    } else if (e.getSource().equals(this.deleteLabel)) {
      // The delete label clears the value without any check and ends editing.
      this.setValue2(new ActionSettings(false));
      this.editor.stopCellEditing();
    } else {
      // Any other source, which here is the menu button, resets the session flags, selects flag 3
      // and registers this editor as AppResources.pickHandler.
      DocumentManager.setAllFlags(false, true, true, true, true, true, true, true, true, true, true, true, true, true, false,
          false, true, true, true, false);
      AppContext.viewModeController.setMode((byte)3);
      AppResources.pickHandler = this;
    }
  }

  public final void mouseExited(MouseEvent e) {
  }

  public final void mouseEntered(MouseEvent e) {
  }

  public final void mouseReleased(MouseEvent e) {
  }

  public final void mouseClicked(MouseEvent e) {
  }

  public final void handleItem(ComponentModel model) {
    // Every "#" in the message template is replaced with the picked model's name string.
    String s = DemoDialogs.messages[20].replace("#", model.getString(code3));
    // Cancelling or closing the dialog leaves both the value and the editing session unchanged.
    if (JOptionPane.showConfirmDialog(AppResources.mainWindow, s, DemoDialogs.titles[20], JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
      this.loadValue(model);
      this.editor.stopCellEditing();
    }
  }

  public final Component getComponent() {
    return this;
  }

  /**
   * The value must be an ActionSettings. A non-empty value whose item is no longer in the current
   * document is kept but displayed as empty.
   */
  public final void setValue2(Object value) {
    this.value = (ActionSettings)value;
    if (this.value.isEmpty()) {
      this.valueLabel.setText("-");
      this.valueLabel.setIcon(this.emptyIcon);
    } else {
      ComponentModel model = DocumentManager.getCurrentDocument().findObject(this.value);
      if (model != null) {
        // value.kind indexes ResourceTable.icons, so it must be within that array's range.
        this.valueLabel.setIcon(ResourceTable.icons[this.value.kind]);
        this.valueLabel.setText(model.getString(code3));
      } else {
        this.valueLabel.setText("-");
        this.valueLabel.setIcon(this.emptyIcon);
      }
    }
  }

  public final void loadValue(ComponentModel model) {
    // Takes the value straight from the model, so unlike setValue2 it does not look the item up in
    // the current document.
    this.value = model.getItemType(code1);
    this.valueLabel.setIcon(ResourceTable.icons[this.value.kind]);
    this.valueLabel.setText(model.getString(code3));
  }

  public final Object getValue3() {
    return this.value;
  }
}
