/*
 * Edits a BorderSpec cell value through a small panel holding a text label and a browse label. A
 * press on the browse label opens a FontChooserDialog, which the constructor creates once and
 * later calls reuse. setValue2 stores the value and passes it to the dialog, getValue3 returns the
 * stored value, and hidePopup hides the dialog.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public final class ValueEditorPanel extends NoRepaintPanel implements MouseListener, ValueEditor {
    private JLabel textLabel, browseButton;
    private FontChooserDialog popup;
    private BorderSpec value;

    public ValueEditorPanel(CellEditorControl editor) {
        super(new BorderLayout());
        setOpaque(false);
        // A two-pixel empty border on the right keeps the browse label off the edge.
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
        browseButton = CallLabel.createLabel();
        browseButton.addMouseListener(this);
        textLabel = new JLabel();
        add(textLabel, BorderLayout.CENTER);
        add(browseButton, BorderLayout.EAST);
        popup = new FontChooserDialog(editor, AppResources.mainWindow, false);
    }

    /**
     * Only the browse label has this listener, so a press of any mouse button there opens the
     * dialog.
     */
    public final void mousePressed(MouseEvent event) {
        popup.show();
    }

    public final void mouseExited(MouseEvent event) {
    }

    public final void mouseEntered(MouseEvent event) {
    }

    public final void mouseReleased(MouseEvent event) {
    }

    public final void mouseClicked(MouseEvent event) {
    }

    /**
     * Returns the panel itself as the editing component.
     */
    public final Component getComponent() {
        return this;
    }

    /**
     * newValue must be a BorderSpec or null, otherwise ClassCastException.
     */
    public final void setValue2(Object newValue) {
        value = (BorderSpec) newValue;
        popup.setSpec(value);
    }

    /**
     * Returns the BorderSpec last given to setValue2; nothing in this class changes it otherwise.
     */
    public final Object getValue3() {
        return value;
    }

    public final void hidePopup() {
        popup.setVisible(false);
    }
}
