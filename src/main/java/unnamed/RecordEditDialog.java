/*
 * Dialog in a chain of dialogs that edits one PageSettings. A table toggles the enabled flag of
 * each of its form names, and two text fields edit formPrefix and formSuffix. onConfirm loads a
 * settings object into the dialog. onCancel writes the fields back, hides the dialog and passes
 * the settings and the previous dialog to a new NewFormBuilder. onCancel needs selected to be set,
 * so onConfirm has to run first.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

public final class RecordEditDialog extends ChainedDialog {
    /**
     * Column 0 is a checkbox bound to PageSettings.FormName.enabled and column 1 is the read-only label;
     * with no selected settings the table has no rows.
     */
    private JTable table = new JTable(new AbstractTableModel() {
        public final RecordEditDialog owner;

        {
            this.owner = RecordEditDialog.this;
        }

        public final int getColumnCount() {
            return 2;
        }

        public final Object getValueAt(int row, int column) {
            if (this.owner.selected != null) {
                // Row indexes come straight from formNames, whose size getRowCount reports.
                PageSettings.FormName choice = (PageSettings.FormName) this.owner.selected.formNames.get(row);
                if (column == 0) {
                    return choice.enabled ? Boolean.TRUE : Boolean.FALSE;
                } else {
                    return choice.name;
                }
            } else {
                // Reached only without selected settings, when getRowCount already reports no
                // rows.
                return "";
            }
        }

        public final void setValueAt(Object value, int row, int column) {
            if (this.owner.selected != null) {
                // Only column 0 is editable, so the value comes from the checkbox editor as a
                // Boolean.
                boolean checked = (Boolean) value;
                ((PageSettings.FormName) this.owner.selected.formNames.get(row)).enabled = checked;
            }

        }

        public final boolean isCellEditable(int row, int column) {
            return column == 0;
        }

        public final int getRowCount() {
            return this.owner.selected == null ? 0 : this.owner.selected.formNames.size();
        }

        // Returning Boolean for column 0 makes JTable render and edit it as a checkbox; column 1
        // is String.
        public final Class getColumnClass(int column) {
            return column == 0 ? Boolean.class : String.class;
        }

        public final String getColumnName(int column) {
            return ProjectAssistTexts.labels[column == 0 ? 41 : 42];
        }

    });
    private JTextField nameField;
    private JTextField passwordField;

    public RecordEditDialog(Frame frame, ChainedDialog parent) {
        super(frame, true, parent, 8);
        this.table.getTableHeader().setReorderingAllowed(false);
        this.table.getTableHeader().setResizingAllowed(false);
        this.nameField = new JTextField(30);
        this.passwordField = new JTextField(30);
        // Its preferred and maximum size are the name field's width at the time of each query by
        // 170 pixels, so the table is as wide as that field.
        JScrollPane scrollPane = new JScrollPane(this.table) {
            public final RecordEditDialog owner;

            {
                this.owner = RecordEditDialog.this;
            }

            public final Dimension getMaximumSize() {
                return this.getPreferredSize();
            }

            public final Dimension getPreferredSize() {
                return new Dimension(RecordEditDialog.getNameField(this.owner).getWidth(), 170);
            }
        };
        this.contentPanel.setLayout(new GridBagLayout());
        // The shared constraints holder is set again before each add, stacking the three labels
        // and three inputs in one column, rows 1 to 6.
        AppResources.defaultHolder.set(1, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
        this.contentPanel.add(new JLabel(ProjectAssistTexts.labels[38]), AppResources.defaultHolder);
        AppResources.defaultHolder.set(1, 2, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(1, 1, 1, 1), 0, 0);
        this.contentPanel.add(scrollPane, AppResources.defaultHolder);
        AppResources.defaultHolder.set(1, 3, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(20, 1, 1, 1), 0, 0);
        this.contentPanel.add(new JLabel(ProjectAssistTexts.labels[39]), AppResources.defaultHolder);
        // Only the two text-field rows get vertical weight 1.0, so extra height goes to them
        // rather than to the table.
        AppResources.defaultHolder.set(1, 4, 1, 1, 1.0D, 1.0D, 10, 2, new Insets(1, 1, 1, 1), 0, 0);
        this.contentPanel.add(this.nameField, AppResources.defaultHolder);
        AppResources.defaultHolder.set(1, 5, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(20, 1, 1, 1), 0, 0);
        this.contentPanel.add(new JLabel(ProjectAssistTexts.labels[40]), AppResources.defaultHolder);
        AppResources.defaultHolder.set(1, 6, 1, 1, 1.0D, 1.0D, 10, 2, new Insets(1, 1, 20, 1), 0, 0);
        this.contentPanel.add(this.passwordField, AppResources.defaultHolder);
        // Packed at its preferred size, then fixed in size and centred on the owner frame.
        this.pack();
        this.setResizable(false);
        this.setLocationRelativeTo(frame);
    }

    /**
     * The checkbox column's preferred width of 25 is applied again before every show.
     */
    public final void show() {
        this.table.getColumnModel().getColumn(0).setPreferredWidth(25);
        super.show();
    }

    public final void onConfirm(PageSettings settings) {
        this.selected = settings;
        // The name field shows formPrefix and the password field formSuffix, and onCancel copies
        // them back the same way.
        this.nameField.setText(this.selected.formPrefix);
        this.passwordField.setText(this.selected.formSuffix);
    }

    public final void onCancel() {
        this.selected.formPrefix = this.nameField.getText();
        this.selected.formSuffix = this.passwordField.getText();
        this.setVisible(false);
        (new NewFormBuilder(this.selected, this.previous)).start();
    }

    /**
     * Accessor the scroll pane subclass uses to read the name field's width.
     */
    public static final JTextField getNameField(RecordEditDialog dialog) {
        return dialog.nameField;
    }
}
