package unnamed;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Modal dialog that edits the validation rule (ToolbarSpec) of a form field: whether it must be
 * filled and, by kind, the bounds of its number or length, or a mail address. Only OK writes the
 * controls back into the rule; OK and cancel both end the owner's cell edit.
 */
public final class StyleChooserDialog extends JDialog implements ActionListener {

	private CellEditorControl editor;
	private ToolbarSpec spec;

	private JCheckBox requiredBox;
	private JComboBox kindCombo;
	private JCheckBox minValueBox, maxValueBox, minLengthBox, maxLengthBox;
	private JSpinner minValueSpinner, maxValueSpinner, minLengthSpinner, maxLengthSpinner;
	private ButtonPanel2 buttonPanel;

	public StyleChooserDialog(CellEditorControl ctrl, Frame owner) {
		super(owner, AppContext.propertyRegistry.getDisplayName(ConstantTable.code72), true);

		editor = ctrl;

		buildUi();
	}

	public StyleChooserDialog(CellEditorControl ctrl, Dialog owner) {
		super(owner, AppContext.propertyRegistry.getDisplayName(ConstantTable.code72), true);

		editor = ctrl;

		buildUi();
	}

	private void buildUi() {
		buttonPanel = new ButtonPanel2(Messages.messages[7], Messages.messages[8], this, true);

		requiredBox = new JCheckBox(FieldRuleTexts.names[0]);
		kindCombo = new JComboBox(new Object[] {FieldRuleTexts.names[1], FieldRuleTexts.names[2],
			FieldRuleTexts.names[3], FieldRuleTexts.names[4]});
		kindCombo.addActionListener(this);

		minValueBox = new JCheckBox(FieldRuleTexts.names[5]);
		minValueBox.addActionListener(this);
		maxValueBox = new JCheckBox(FieldRuleTexts.names[6]);
		maxValueBox.addActionListener(this);
		minLengthBox = new JCheckBox(FieldRuleTexts.names[7]);
		minLengthBox.addActionListener(this);
		maxLengthBox = new JCheckBox(FieldRuleTexts.names[8]);
		maxLengthBox.addActionListener(this);

		minValueSpinner = new JSpinner(new SpinnerNumberModel(0, Integer.MIN_VALUE, Integer.MAX_VALUE, 1));
		maxValueSpinner = new JSpinner(new SpinnerNumberModel(0, Integer.MIN_VALUE, Integer.MAX_VALUE, 1));
		minLengthSpinner = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
		maxLengthSpinner = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));

		JPanel panel = new JPanel(new GridBagLayout());
		AppResources.defaultHolder.set(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 5, 1), 0, 0);
		panel.add(requiredBox, AppResources.defaultHolder);
		AppResources.defaultHolder.set(1, 2, 2, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 10, 1), 0, 0);
		panel.add(kindCombo, AppResources.defaultHolder);
		addRow(panel, 3, minValueBox, minValueSpinner);
		addRow(panel, 4, maxValueBox, maxValueSpinner);
		addRow(panel, 5, minLengthBox, minLengthSpinner);
		addRow(panel, 6, maxLengthBox, maxLengthSpinner);

		JPanel contentPane;
		(contentPane = new JPanel(new BorderLayout(0, 10))).setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		contentPane.add(panel, BorderLayout.CENTER);
		contentPane.add(buttonPanel, BorderLayout.SOUTH);

		setContentPane(contentPane);

		pack();
		setResizable(false);

		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

		setLocationRelativeTo(AppResources.mainWindow);
	}

	private void addRow(JPanel panel, int row, JCheckBox box, JSpinner spinner) {
		AppResources.defaultHolder.set(1, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 5), 0, 0);
		panel.add(box, AppResources.defaultHolder);
		AppResources.defaultHolder.set(2, row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
		panel.add(spinner, AppResources.defaultHolder);
	}

	/**
	 * The rule is kept by reference; the controls show its values and OK writes them back into it.
	 */
	public final void setSpec(ToolbarSpec spec) {
		this.spec = spec;
		if (spec == null) {
			return;
		}
		requiredBox.setSelected(spec.required);
		kindCombo.setSelectedIndex(spec.kind);
		minValueBox.setSelected(spec.hasMinValue);
		maxValueBox.setSelected(spec.hasMaxValue);
		minLengthBox.setSelected(spec.hasMinLength);
		maxLengthBox.setSelected(spec.hasMaxLength);
		minValueSpinner.setValue(new Integer(spec.minValue));
		maxValueSpinner.setValue(new Integer(spec.maxValue));
		minLengthSpinner.setValue(new Integer(spec.minLength));
		maxLengthSpinner.setValue(new Integer(spec.maxLength));
		updateEnabled();
	}

	/**
	 * Choice fields have no text, so only the required flag applies to them. Value bounds apply to
	 * the number kind (1) and length bounds to the length kind (2).
	 */
	private void updateEnabled() {
		boolean text = spec == null || !spec.choice;
		int kind = kindCombo.getSelectedIndex();
		kindCombo.setEnabled(text);
		minValueBox.setEnabled(text && kind == 1);
		maxValueBox.setEnabled(text && kind == 1);
		minValueSpinner.setEnabled(text && kind == 1 && minValueBox.isSelected());
		maxValueSpinner.setEnabled(text && kind == 1 && maxValueBox.isSelected());
		minLengthBox.setEnabled(text && kind == 2);
		maxLengthBox.setEnabled(text && kind == 2);
		minLengthSpinner.setEnabled(text && kind == 2 && minLengthBox.isSelected());
		maxLengthSpinner.setEnabled(text && kind == 2 && maxLengthBox.isSelected());
	}

	public final void actionPerformed(ActionEvent ev) {
		Object source = ev.getSource();
		if (source.equals(kindCombo) || source.equals(minValueBox) || source.equals(maxValueBox)
			|| source.equals(minLengthBox) || source.equals(maxLengthBox)) {
			updateEnabled();
			return;
		}
		// Any other source comes from buttonPanel; a non-OK command leaves the rule unchanged.
		if (ev.getActionCommand().equals("OK") && spec != null) {
			spec.required = requiredBox.isSelected();
			spec.kind = (byte) kindCombo.getSelectedIndex();
			spec.hasMinValue = minValueBox.isSelected();
			spec.hasMaxValue = maxValueBox.isSelected();
			spec.hasMinLength = minLengthBox.isSelected();
			spec.hasMaxLength = maxLengthBox.isSelected();
			spec.minValue = ((Integer) minValueSpinner.getValue()).intValue();
			spec.maxValue = ((Integer) maxValueSpinner.getValue()).intValue();
			spec.minLength = ((Integer) minLengthSpinner.getValue()).intValue();
			spec.maxLength = ((Integer) maxLengthSpinner.getValue()).intValue();
		}
		setVisible(false);
		editor.stopCellEditing();
	}
}
