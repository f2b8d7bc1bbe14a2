/*
 * Modal dialog for choosing a new width and height, with an option to keep their proportion. A
 * caller passes the current size to setBaseSize, which resets accepted, fills the two spinners and
 * shows the dialog. Because the dialog is modal, that call returns only after actionPerformed
 * hides it. While the ratio box is ticked, stateChanged rescales the other spinner from the stored
 * base size, and the updating flag stops that change from echoing back. The caller then reads
 * accepted and, if it is true, getChosenSize.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 *
 * A dialog box that lets the user enter a new width and height,
 * optionally keeping the ratio between them.
 *
 */

public final class AspectRatioDialog extends JDialog implements ChangeListener, ActionListener
{
	private JSpinner widthSpinner, heightSpinner;
	private JCheckBox keepRatio;
	private ButtonPanel2 buttonBar;
	
	/**
	 * Set to true only by an "OK" action command and reset to false by each setBaseSize, so
	 * closing the window or pressing the other button leaves it false.
	 */
	public boolean accepted = false;
	
	/**
	 * While false, spinner changes are not passed on, so a programmatic setValue on one spinner
	 * does not rescale the other.
	 */
	private boolean updating = true;
	/**
	 * Size given to setBaseSize; every proportional update scales from these values rather than
	 * from the current spinner values, so repeated edits do not build up rounding drift.
	 */
	private double baseWidth, baseHeight;
	
	
	public AspectRatioDialog(JFrame parent)
	{
		super(parent, SharedStrings.entries[16], true);
		
		widthSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 10000, 1));
		widthSpinner.addChangeListener(this);
		
		heightSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 10000, 1));
		heightSpinner.addChangeListener(this);
		
		keepRatio = new JCheckBox(SharedStrings.entries[19], true);
		
		buttonBar = new ButtonPanel2(Messages.messages[7], Messages.messages[8], this, true);
		
		JPanel mainPanel = new JPanel(new GridBagLayout());
		
		// AppResources.defaultHolder is one shared constraints object reset before each add;
		// GridBagLayout keeps its own copy per component, so reusing it leaves earlier cells
		// unchanged.
		AppResources.defaultHolder.set(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		mainPanel.add(new JLabel(SharedStrings.entries[17]), AppResources.defaultHolder);
		
		AppResources.defaultHolder.set(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		mainPanel.add(widthSpinner, AppResources.defaultHolder);
		
		AppResources.defaultHolder.set(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		mainPanel.add(new JLabel(SharedStrings.entries[18]), AppResources.defaultHolder);
		
		AppResources.defaultHolder.set(2, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		mainPanel.add(heightSpinner, AppResources.defaultHolder);
		
		// The check box sits in column 3 and spans both rows, with extra space on its left.
		AppResources.defaultHolder.set(3, 1, 1, 2, 0, 0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 10, 1, 1), 0, 0);
		mainPanel.add(keepRatio, AppResources.defaultHolder);
		
		JPanel content = new JPanel(new BorderLayout(0, 10));
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		content.add(mainPanel, BorderLayout.CENTER);
		content.add(buttonBar, BorderLayout.SOUTH);
		
		setContentPane(content);
		pack();
		setResizable(false);
		setLocationRelativeTo(parent);
	}
	
	public final void setBaseSize(int width, int height)
	{
		baseWidth = width;
		baseHeight = height;
		
		accepted = false;
		
		// set spinners without linking them
		updating = false;
		widthSpinner.setValue(new Integer(width));
		heightSpinner.setValue(new Integer(height));
		updating = true;
		
		show();
	}
	
	public final void stateChanged(ChangeEvent e)
	{
		// if acting as master of the width/height widgets,
		// update other spinner to reflect change
		if (updating && keepRatio.isSelected())
		{
			updating = false;
			
			if (e.getSource().equals(widthSpinner))
			{
				// Example: with a base of 200x100, changing the width to 300 gives factor 1.5 and
				// a height of round(150) = 150.
				double width = ((Integer)widthSpinner.getValue()).doubleValue();
				double factor = width / baseWidth;
				
				int scaledHeight = (int)Math.round(baseHeight * factor);
				
				heightSpinner.setValue(new Integer(scaledHeight));
			}
			else
			{
				// Any other source is taken as the height spinner. Example: with a base of
				// 200x100, a height of 33 gives factor 0.33 and a width of round(66.0) = 66.
				double height = ((Integer)heightSpinner.getValue()).doubleValue();
				double factor = height / baseHeight;
				
				int scaledWidth = (int)Math.round(baseWidth * factor);
				
				widthSpinner.setValue(new Integer(scaledWidth));
			}
						
			updating = true;
		}
	}
	
	public final void actionPerformed(ActionEvent e)
	{
		// set flag to signal that the new size has been confirmed
		if (e.getActionCommand().equals("OK"))
			accepted = true;
		
		setVisible(false);
	}
	
	public final Dimension getChosenSize()
	{
		return new Dimension(((Integer)widthSpinner.getValue()).intValue(), ((Integer)heightSpinner.getValue()).intValue());
	}
}
