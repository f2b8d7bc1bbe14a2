/*
 * Table cell editor row with a title label and a clickable label on the right. Pressing that label
 * opens a StyleChooserDialog that is created once per panel. setValue2 stores a ToolbarSpec and
 * passes it to the dialog, and getValue3 returns the stored value. The title label is created with
 * no text.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public final class PageRowPanel extends NoRepaintPanel
        implements MouseListener, ValueEditor {

    private CellEditorControl owner;
    private JLabel titleLabel;
    private JLabel actionButton;
    private StyleChooserDialog popup;
    private ToolbarSpec value;

    public PageRowPanel(CellEditorControl owner) {
        super(new BorderLayout());
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));

        this.owner = owner;
        actionButton = CallLabel.createLabel();
        actionButton.addMouseListener(this);
        titleLabel = new JLabel();

        add(titleLabel, BorderLayout.CENTER);
        add(actionButton, BorderLayout.EAST);

        // The chooser is built once with the owning control and the main window and then reused
        // for every press.
        popup = new StyleChooserDialog(this.owner, AppResources.mainWindow);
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
        // A value that is not a ToolbarSpec fails with ClassCastException here.
        this.value = (ToolbarSpec) value;
        popup.setSpec(this.value);
    }

    public final Object getValue3() {
        return value;
    }
}
