/*
 * Cell panel with a fixed message text and a trailing label on the right; it has no render method,
 * so the renderer sets only its background.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public final class ItemLabelPanel extends CellPanel{
	private JLabel textLabel;
	private JLabel trailingLabel;
	
	public ItemLabelPanel(ValueCellRenderer renderer){
		super(renderer,new BorderLayout());
		setOpaque(true);
		setBorder(BorderFactory.createEmptyBorder(0,0,0,2));
		trailingLabel=CallLabel.createLabel();
		textLabel=new JLabel(Messages.messages[13]);
		add(textLabel,BorderLayout.CENTER);
		add(trailingLabel,BorderLayout.EAST);
	}
}
