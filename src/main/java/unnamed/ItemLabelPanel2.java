/*
 * Cell panel with a fixed message text and a trailing label on the right; without a render method,
 * only its background changes per cell.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public final class ItemLabelPanel2 extends CellPanel{
	private JLabel textLabel;
	private JLabel trailingLabel;
	
	public ItemLabelPanel2(ValueCellRenderer renderer){
		super(renderer,new BorderLayout());
		setOpaque(true);
		setBorder(BorderFactory.createEmptyBorder(0,0,0,2));
		trailingLabel=CallLabel.createLabel();
		textLabel=new JLabel(Messages.messages[46]);
		add(textLabel,BorderLayout.CENTER);
		add(trailingLabel,BorderLayout.EAST);
	}
}
