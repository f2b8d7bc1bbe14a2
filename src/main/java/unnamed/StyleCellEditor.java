package unnamed;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.table.TableCellEditor;

/**
 * Edits an integer record id. Row 0 is a placeholder that stands for -1.
 */
public final class StyleCellEditor
extends JComboBox
implements ValueEditor,
ItemListener {
    private TableCellEditor editor;

    public StyleCellEditor(TableCellEditor cellEditor) {
        this.setBorder(BorderFactory.createEmptyBorder());
        this.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
        this.editor = cellEditor;
        this.addItemListener(this);
    }

    public final Component getComponent() {
        return this;
    }

    /**
     * Rebuilds the list on every call. The value must be an Integer. An unknown id leaves the
     * placeholder selected.
     */
    @Override
    public final void setValue2(Object object) {
        Vector vector = new Vector();
        vector.add(Messages.messages[100]);
        vector.addAll(DocumentManager.getCurrentDocument().settings.styles);
        this.setModel(new DefaultComboBoxModel(vector));
        this.setSelectedIndex(0);
        int n = (Integer)object;
        int n2 = 1;
        while (n2 < vector.size()) {
            ItemRecord itemRecord;
            if ((itemRecord = (ItemRecord)vector.get(n2)).id == n) {
                this.setSelectedItem(itemRecord);
                break;
            }
            ++n2;
        }
    }

    @Override
    public final Object getValue3() {
        if (this.getSelectedIndex() == 0) {
            return new Integer(-1);
        }
        ItemRecord itemRecord = (ItemRecord)this.getSelectedItem();
        return new Integer(itemRecord.id);
    }

    /**
     * Selection changes made in setValue2 also arrive here and stop editing.
     */
    public final void itemStateChanged(ItemEvent itemEvent) {
        this.editor.stopCellEditing();
    }
}
