/*
 * A transparent row showing a fixed title with a clickable label on its right. Pressing the label
 * opens a ListEditorDialog2 that is built once per row and reused. setValue2 stores a
 * NameValueList and passes it to that dialog; getValue3 returns the stored reference, and
 * getComponent returns the row itself.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public final class ValueRow extends NoRepaintPanel implements MouseListener, ValueEditor {
    private CellEditorControl model;
    private JLabel titleLabel, editButton;
    private ListEditorDialog2 popup;
    private NameValueList value;

    public ValueRow(CellEditorControl model) {
        super(new BorderLayout());
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));

        this.model = model;
        editButton = CallLabel.createLabel();
        editButton.addMouseListener(this);

        titleLabel = new JLabel(Messages.messages[13]);
        add(titleLabel, BorderLayout.CENTER);
        add(editButton, BorderLayout.EAST);

        popup = new ListEditorDialog2(this.model, AppResources.mainWindow);
    }

    public final void mousePressed(MouseEvent e) {
        // The editor opens on mouse press rather than on click; the other mouse callbacks do
        // nothing.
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

    public final void setValue2(Object obj) {
        // obj must be a NameValueList or null, because the cast throws for any other type.
        value = (NameValueList)obj;
        popup.setItem(value);
    }

    public final Object getValue3() {
        return value;
    }
}
