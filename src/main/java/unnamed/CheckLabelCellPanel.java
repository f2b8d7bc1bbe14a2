/*
 * Renders a FilterSettings cell as a check box next to a label at the right edge, showing whether
 * the filter is active.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class CheckLabelCellPanel extends CellPanel{
	private JCheckBox checkBox;
	private JLabel label;
	private FilterSettings value;
	public CheckLabelCellPanel(ValueCellRenderer renderer){
		super(renderer,new BorderLayout());
		setOpaque(true);
		setBorder(BorderFactory.createEmptyBorder(0,0,0,2));
		checkBox=new JCheckBox();
		checkBox.setOpaque(false);
		checkBox.setBorder(BorderFactory.createEmptyBorder());
		label=CallLabel.createLabel();
		
		// The transparent filler in CENTER takes the spare width, so the check box and label stay
		// together on the right, 2 pixels apart in the inner BorderLayout.
		JPanel spacePanel=new JPanel();
		spacePanel.setOpaque(false);
		JPanel panel=new JPanel(new BorderLayout(2,0));
		panel.setOpaque(false);
		
		panel.add(checkBox,BorderLayout.WEST);
		panel.add(label,BorderLayout.CENTER);
		
		add(spacePanel,BorderLayout.CENTER);
		add(panel,BorderLayout.EAST);
	}
	public final void render(Object data,final Color color){
		value=(FilterSettings)data;
		checkBox.setSelected(value.active);
		// The label paints its own background only while the filter is inactive; while active it
		// is transparent and the cell color shows through.
		label.setOpaque(!value.active);
		setBackground(color);
		validate();
		repaint();
	}
	
}
