/*
 * Edits a list of colors as a cell value. It shows a title, a sample label that opens the color
 * list dialog, and a pipette icon that switches the application into color-picking mode. setValue2
 * hands the same list object to the dialog, so colors committed there and colors picked here both
 * land in the list that getValue3 returns. A picked color arrives through pickColor, which appends
 * it and stops editing.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class PipettePanel extends NoRepaintPanel implements MouseListener, ValueEditor, ColorPickTarget {
    private CellEditorControl editor;
    private JLabel titleLabel;
    private JLabel sampleLabel;
    private JLabel pipetteButton;
    private ColorListDialog colorDialog;
    private ArrayList colors;

    public PipettePanel(CellEditorControl colorEditor) {
        super(new BorderLayout());
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
        editor = colorEditor;
        sampleLabel = CallLabel.createLabel();
        sampleLabel.addMouseListener(this);
        pipetteButton = new JLabel(AppContext.IconLoader.loadIcon("pipette.gif"));
        // Fixed at 14 by 14 so the icon sits beside the sample label.
        pipetteButton.setPreferredSize(new Dimension(14, 14));
        pipetteButton.addMouseListener(this);
        JPanel panel;
        (panel = new JPanel(new BorderLayout())).setOpaque(false);
        panel.add(sampleLabel, "Center");
        panel.add(pipetteButton, "East");
        titleLabel = new JLabel(Messages.messages[15]);
        add(titleLabel, "Center");
        add(panel, "East");
        colorDialog = new ColorListDialog(editor, AppResources.mainWindow);
    }

    public final void mousePressed(MouseEvent event) {
        if (event.getSource().equals(pipetteButton)) {
            // Picked colors come back through pickColor while this panel is the registered target.
            AppResources.colorPickTarget = this;
            AppContext.viewModeController.setMode((byte) 2);
        } else {
            // The sample label is the only other source registered, and it opens the list dialog.
            colorDialog.show();
        }
    }

    public final void mouseExited(MouseEvent event) {
    }

    public final void mouseEntered(MouseEvent event) {
    }

    public final void mouseReleased(MouseEvent event) {
    }

    public final void mouseClicked(MouseEvent event) {
    }

    public final Component getComponent() {
        return this;
    }

    public final void setValue2(Object value) {
        // The value must be an ArrayList; it is kept by reference and shared with the dialog.
        colors = (ArrayList) value;
        colorDialog.setColors(colors);
    }

    public final Object getValue3() {
        return colors;
    }

    public final void pickColor(Color color) {
        // Needs setValue2 to have run first; otherwise colors is null.
        colors.add(color);
        editor.stopCellEditing();
    }
}
