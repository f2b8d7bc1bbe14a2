/*
 * A check-box editor for a table cell: a transparent panel with an empty filler in the centre and
 * a check box at its right edge. setValue2 loads a Boolean into the box and getValue3 reads it
 * back. A user click on the box makes the owning TableCellEditor stop editing, and the
 * ignoreEvents flag keeps setValue2's own change from doing that.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.table.TableCellEditor;

public final class CellEditorPanel extends NoRepaintPanel implements ValueEditor, ItemListener {

    private JCheckBox checkBox;
    
    /**
     * True means item events end the edit; setValue2 sets it false only around its own setSelected
     * call.
     */
    private boolean ignoreEvents = true;
    private TableCellEditor editor;
    
    public CellEditorPanel(TableCellEditor editor) {
        
        super(new BorderLayout());
        
        this.editor = editor;
        
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
        
        checkBox = new JCheckBox();
        checkBox.setOpaque(false);
        checkBox.setBorder(BorderFactory.createEmptyBorder());
        checkBox.addItemListener(this);
    
        JPanel panel = new JPanel();
        panel.setOpaque(false);
        
        add(panel, BorderLayout.CENTER);
        add(checkBox, BorderLayout.EAST);
    }
    
    public final Component getComponent() {
        return this;
    }   
    
    /**
     * val must be a non-null Boolean, since it is cast and unboxed.
     */
    public final void setValue2(Object val) {
        ignoreEvents = false;
        checkBox.setSelected(((Boolean) val).booleanValue());
        ignoreEvents = true;
    }
    
    public final Object getValue3() {
        // Builds a new Boolean from the box state on each call.
        return new Boolean(checkBox.isSelected());
    } 

    public final void itemStateChanged(ItemEvent e) {
        
        if (ignoreEvents) {
            editor.stopCellEditing();
        }
    }

}
