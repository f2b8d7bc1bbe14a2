package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Cell editor for the image options of a text (FilterSettings): the check box turns the text
 * image on or off and ends the edit. The other options are kept as they are.
 */
public final class DateEditor extends NoRepaintPanel implements ValueEditor, ActionListener {
  private CellEditorControl editor;
  private JCheckBox checkBox;
  private FilterSettings value;

  public DateEditor(CellEditorControl editor) {
    super(new BorderLayout());
    this.editor = editor;
    setOpaque(false);
    setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
    this.checkBox = new JCheckBox();
    this.checkBox.setOpaque(false);
    this.checkBox.setBorder(BorderFactory.createEmptyBorder());
    this.checkBox.addActionListener(this);
    JPanel space = new JPanel();
    space.setOpaque(false);
    add(space, BorderLayout.CENTER);
    add(this.checkBox, BorderLayout.EAST);
  }

  /**
   * Edits a copy, so the element keeps its value until the edit ends.
   */
  public final void setValue2(Object value) {
    this.value = ((FilterSettings)value).copy();
    this.checkBox.setSelected(this.value.active);
  }

  public final Object getValue3() {
    return this.value;
  }

  public final Component getComponent() {
    return this;
  }

  public final void actionPerformed(ActionEvent event) {
    this.value.active = this.checkBox.isSelected();
    this.editor.stopCellEditing();
  }
}
