/*
 * Renders a Color cell as its "r,g,b" text on the left and, on the right, a bordered 25x14 swatch
 * filled with that color next to a 14x14 pipette icon.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public final class ColorCellPanel extends CellPanel{
	private JLabel valueLabel,swatchLabel,pipetteLabel;
	
	public ColorCellPanel(ValueCellRenderer renderer){
		super(renderer,new BorderLayout());
		setOpaque(true);
		setBorder(BorderFactory.createEmptyBorder(0,0,0,2));
		
		swatchLabel=new JLabel();
	    swatchLabel.setBorder(BorderFactory.createEtchedBorder(UIManager.getColor("controlHighlight"),UIManager.getColor("controlShadow")));
	    swatchLabel.setOpaque(true);
	    swatchLabel.setPreferredSize(new Dimension(25,14));
		swatchLabel.setFocusable(false);
		
		pipetteLabel=new JLabel(AppContext.IconLoader.loadIcon("pipette.gif"));
		pipetteLabel.setPreferredSize(new Dimension(14,14));
		
		JPanel panel=new JPanel(new BorderLayout());
		panel.setOpaque(false);
		panel.add(swatchLabel,BorderLayout.CENTER);
		panel.add(pipetteLabel,BorderLayout.EAST);
		
		valueLabel=new JLabel();
		add(valueLabel,BorderLayout.CENTER);
		add(panel,BorderLayout.EAST);
	}
	public final void render(Object obj,final Color color){
		Color swatchColor=(Color)(obj);
		// The swatch and text are rebuilt only when the packed ARGB value differs from the
		// swatch's current background, so rendering the same color again skips the string work;
		// alpha takes part in this comparison.
		if(swatchLabel.getBackground().getRGB()!=swatchColor.getRGB()){
			swatchLabel.setBackground(swatchColor);
			// Example: Color(255,128,0) gives the text "255,128,0"; alpha never appears in the
			// text.
			valueLabel.setText(new StringBuffer(String.valueOf(swatchColor.getRed())).append(",").append(swatchColor.getGreen()).append(",").append(swatchColor.getBlue()).toString());
		}
		setBackground(color);
	}
	
}
