/*
 * Renders a Boolean table cell as a check box pushed to the right edge, with the row color painted
 * behind it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public final class BooleanCellPanel extends CellPanel{
	private JCheckBox checkBox;
	public BooleanCellPanel(ValueCellRenderer renderer){
		super(renderer,new BorderLayout());
		setOpaque(true);
		setBorder(BorderFactory.createEmptyBorder(0,0,0,2));
		checkBox=new JCheckBox();
		checkBox.setOpaque(true);
		checkBox.setBorder(BorderFactory.createEmptyBorder());
		JPanel panel=new JPanel();
		panel.setOpaque(false);
		// The transparent CENTER filler takes all spare width, so the check box sits at the right
		// and the panel background shows around it.
		add(panel,BorderLayout.CENTER);
		add(checkBox,BorderLayout.EAST);
	}
	/**
	 * obj must be a non-null Boolean; any other value throws on the cast or the unboxing.
	 */
	public final void render(Object obj,Color color){
		Boolean b=(Boolean)(obj);
		checkBox.setSelected(b.booleanValue());
		setBackground(color);
	}
}
