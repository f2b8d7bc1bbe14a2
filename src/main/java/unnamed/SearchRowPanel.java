/*
 * Table cell editor row with a fixed title label and a clickable label on the right. Pressing that
 * label opens a ListEditorDialog that is created once per panel. setValue2 stores a
 * CheckedOptionList and passes it to the dialog, and getValue3 returns the stored value.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public final class SearchRowPanel extends NoRepaintPanel
                                  implements MouseListener, ValueEditor {

    private CellEditorControl owner;
    private JLabel titleLabel;
    private JLabel actionButton;
    private ListEditorDialog popup;
    private CheckedOptionList value;

    public SearchRowPanel(CellEditorControl owner) {
        super(new BorderLayout());
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));

        this.owner = owner;
        actionButton = CallLabel.createLabel();
        actionButton.addMouseListener(this);
        titleLabel = new JLabel(Messages.messages[13]);

        add(titleLabel, BorderLayout.CENTER);
        add(actionButton, BorderLayout.EAST);

        // The editor dialog is built once with the owning control and the main window and then
        // reused for every press.
        popup = new ListEditorDialog(this.owner, AppResources.mainWindow);
    }

    /**
     * The dialog opens on press, not on click; the other mouse events are ignored.
     */
    public final void mousePressed(MouseEvent e) {
        popup.show();
    }

    public final void mouseExited(MouseEvent e) {
    }

    public final void mouseEntered(MouseEvent e) {
    }

    public final void mouseReleased(MouseEvent e) {
    }

    public final void mouseClicked(MouseEvent e) {
    }

    public final Component getComponent() {
        return this;
    }

    public final void setValue2(Object value) {
        // A value that is not a CheckedOptionList fails with ClassCastException here.
        this.value = (CheckedOptionList) value;
        popup.setItem(this.value);
    }

    public final Object getValue3() {
        return value;
    }
}
