/*
 * Edits an insets value inside a table cell: the panel shows a label plus a clickable label that
 * opens a modal dialog with four spinners. setValue2 stores the incoming CellInsets and loads it
 * into the spinners. Each spinner change is written straight into that same object, so getValue3
 * returns the edited object without any copy step. Closing the dialog through its button hides it
 * and tells the owning cell editor control to stop editing.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Cell editor for an CellInsets value. It shows the value in a label next to a button that opens a
 * modal dialog with four spinners.
 */
public final class LimitEditor extends NoRepaintPanel implements MouseListener, ValueEditor {

    /**
     * Owning cell editor control; the dialog's button calls its stopCellEditing.
     */
    private CellEditorControl settings;
    private JLabel valueLabel;
    private JLabel editButton;
    /**
     * Object being edited. The spinners change it in place, so it must be set through setValue2
     * before the dialog opens.
     */
    private CellInsets value;
    private LimitDialog dialog;

    public LimitEditor(CellEditorControl cellEditorControl0) {
        super(new BorderLayout());
        setOpaque(false);
        // A two-pixel right gap keeps the button clear of the cell edge.
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
        settings = cellEditorControl0;
        editButton = CallLabel.createLabel();
        editButton.addMouseListener(this);
        valueLabel = new JLabel();
        add(valueLabel, "Center");
        add(editButton, "East");
        // One dialog is created per editor and reused for every edit.
        dialog = new LimitDialog(AppResources.mainWindow);
    }

    public final void mousePressed(MouseEvent me) {
        // The dialog is modal, so this call blocks until the dialog is hidden.
        dialog.show();
    }

    public final void mouseExited(MouseEvent me) {
    }

    public final void mouseEntered(MouseEvent me) {
    }

    public final void mouseReleased(MouseEvent me) {
    }

    public final void mouseClicked(MouseEvent me) {
    }

    public final Component getComponent() {
        return this;
    }

    @Override
    public final void setValue2(Object newValue) {
        value = (CellInsets) newValue;
        // Setting a spinner fires its change listener whenever the number differs, which writes
        // that same number back into the new value, so nothing changes.
        dialog.loadValues();
    }

    @Override
    public final Object getValue3() {
        return value;
    }

    private final class LimitDialog extends JDialog implements ActionListener, ChangeListener {

        /**
         * Reference to the enclosing editor; the dialog reaches the value and the control through
         * it via the static accessors.
         */
        public final LimitEditor this0;
        private CloseButtonPanel buttonPanel;
        private JSpinner firstSpinner;
        private JSpinner secondSpinner;
        private JSpinner thirdSpinner;
        private JSpinner fourthSpinner;

        public LimitDialog(Frame frame0) {
            super(frame0, CoordText.labels[91], true);
            this0 = LimitEditor.this;
            buttonPanel = new CloseButtonPanel(Messages.messages[9], this, true);
            // Each spinner accepts whole numbers from 0 to 10000 in steps of 1, starting at 0.
            firstSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 10000, 1));
            firstSpinner.addChangeListener(this);
            secondSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 10000, 1));
            secondSpinner.addChangeListener(this);
            thirdSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 10000, 1));
            thirdSpinner.addChangeListener(this);
            fourthSpinner = new JSpinner(new SpinnerNumberModel(0, 0, 10000, 1));
            fourthSpinner.addChangeListener(this);
            JPanel jPanel1;
            JPanel jPanel;
            jPanel1 = new JPanel(new GridBagLayout());
            // The shared constraints holder is reset before every add. The label column takes all
            // extra width and fills horizontally, while the spinners keep their preferred size.
            AppResources.defaultHolder.set(1, 1, 1, 1, 1.0, 0.0, 18, 2, new Insets(5, 0, 0, 5), 0, 0);
            jPanel1.add(new JLabel(Messages.messages[101]), AppResources.defaultHolder);
            AppResources.defaultHolder.set(2, 1, 1, 1, 0.0, 0.0, 18, 0, new Insets(5, 0, 0, 0), 0, 0);
            jPanel1.add(firstSpinner, AppResources.defaultHolder);
            AppResources.defaultHolder.set(1, 2, 1, 1, 1.0, 0.0, 18, 2, new Insets(5, 0, 0, 5), 0, 0);
            jPanel1.add(new JLabel(Messages.messages[102]), AppResources.defaultHolder);
            AppResources.defaultHolder.set(2, 2, 1, 1, 0.0, 0.0, 18, 0, new Insets(5, 0, 0, 0), 0, 0);
            jPanel1.add(secondSpinner, AppResources.defaultHolder);
            AppResources.defaultHolder.set(1, 3, 1, 1, 1.0, 0.0, 18, 2, new Insets(5, 0, 0, 5), 0, 0);
            jPanel1.add(new JLabel(Messages.messages[103]), AppResources.defaultHolder);
            AppResources.defaultHolder.set(2, 3, 1, 1, 0.0, 0.0, 18, 0, new Insets(5, 0, 0, 0), 0, 0);
            jPanel1.add(thirdSpinner, AppResources.defaultHolder);
            AppResources.defaultHolder.set(1, 4, 1, 1, 1.0, 0.0, 18, 2, new Insets(5, 0, 0, 5), 0, 0);
            jPanel1.add(new JLabel(Messages.messages[104]), AppResources.defaultHolder);
            AppResources.defaultHolder.set(2, 4, 1, 1, 0.0, 0.0, 18, 0, new Insets(5, 0, 0, 0), 0, 0);
            jPanel1.add(fourthSpinner, AppResources.defaultHolder);
            jPanel = new JPanel(new BorderLayout(0, 10));
            jPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            jPanel.add(jPanel1, "Center");
            jPanel.add(buttonPanel, "South");
            setContentPane(jPanel);
            pack();
            setResizable(false);
            // Closing by the window frame only hides the dialog and does not stop cell editing;
            // only the button does that.
            setDefaultCloseOperation(HIDE_ON_CLOSE);
            setLocationRelativeTo(AppResources.mainWindow);
        }

        public final void loadValues() {
            // Spinner order maps to left, top, right, bottom.
            firstSpinner.setValue(new Integer(LimitEditor.peekValue(this0).left));
            secondSpinner.setValue(new Integer(LimitEditor.peekValue(this0).top));
            thirdSpinner.setValue(new Integer(LimitEditor.peekValue(this0).right));
            fourthSpinner.setValue(new Integer(LimitEditor.peekValue(this0).bottom));
        }

        public final void stateChanged(ChangeEvent event) {
            int i;
            // The source is always one of the four spinners, whose number models hold Integer
            // values, so the cast and unboxing succeed.
            i = (Integer) ((JSpinner) event.getSource()).getValue();
            if (event.getSource().equals(firstSpinner)) {
                LimitEditor.peekValue(this0).left = i;
            } else if (event.getSource().equals(secondSpinner)) {
                LimitEditor.peekValue(this0).top = i;
            } else if (event.getSource().equals(thirdSpinner)) {
                LimitEditor.peekValue(this0).right = i;
            } else if (event.getSource().equals(fourthSpinner)) {
                LimitEditor.peekValue(this0).bottom = i;
            }
        }

        /**
         * Hiding first lets the blocked mousePressed call return; then editing stops so the table
         * can read the edited value.
         */
        public final void actionPerformed(ActionEvent actionEvent) {
            setVisible(false);
            LimitEditor.peekSettings(this0).stopCellEditing();
        }
    }

    /**
     * Static accessors let the inner dialog read the editor's private fields.
     */
    public static final CellInsets peekValue(LimitEditor editor) {
        return editor.value;
    }

    public static final CellEditorControl peekSettings(LimitEditor editor) {
        return editor.settings;
    }
}
