/*
 * Cell panel with an empty text label and a trailing label on the right; its text is never set,
 * and the renderer sets only the background.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

public final class PlainTextPanel2 extends CellPanel{
	private JLabel textLabel;
	private JLabel trailingLabel;
	public PlainTextPanel2(ValueCellRenderer renderer){
		super(renderer,new BorderLayout());
		setOpaque(true);
		setBorder(BorderFactory.createEmptyBorder(0,0,0,2));
		trailingLabel=CallLabel.createLabel();
		textLabel=new JLabel();
		add(textLabel,BorderLayout.CENTER);
		add(trailingLabel,BorderLayout.EAST);
	}
}
