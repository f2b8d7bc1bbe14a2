/*
 * Cell panel showing a fixed message text, with a trailing label and a 14x14 pipette icon grouped
 * at the right edge; the renderer changes only its background.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class PipetteCellPanel extends CellPanel{
	private JLabel textLabel;
	private JLabel trailingLabel;
	private JLabel pipetteLabel;
	
	public PipetteCellPanel(ValueCellRenderer renderer){
		super(renderer,new BorderLayout());
		setOpaque(true);
		setBorder(BorderFactory.createEmptyBorder(0,0,0,2));
		trailingLabel=CallLabel.createLabel();
		pipetteLabel=new JLabel(AppContext.IconLoader.loadIcon("pipette.gif"));
		pipetteLabel.setPreferredSize(new Dimension(14,14));
		textLabel=new JLabel(Messages.messages[15]);
		
		// The trailing label takes this inner panel's CENTER, so the pipette always stays to its
		// right at the cell's far edge.
		JPanel panel2=new JPanel(new BorderLayout());
		panel2.setOpaque(false);
		panel2.add(trailingLabel,BorderLayout.CENTER);
		panel2.add(pipetteLabel,BorderLayout.EAST);
		
		add(textLabel,BorderLayout.CENTER);
		add(panel2,BorderLayout.EAST);
	}
}
