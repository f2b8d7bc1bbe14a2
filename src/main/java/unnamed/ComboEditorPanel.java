/*
 * Renders a cell as a ComboEditor showing the value, with a fixed 15x14 arrow label on the right
 * in the "control" color and an etched border, so the cell resembles a combo box.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.UIManager;

public final class ComboEditorPanel extends CellPanel{
	private ComboEditor comboEditor;
	private JLabel arrowLabel;
	public ComboEditorPanel(ValueCellRenderer renderer){
		super(renderer,new BorderLayout());
		setOpaque(true);
		setBorder(BorderFactory.createEmptyBorder(0,0,0,2));
		arrowLabel=new JLabel(AppContext.IconLoader.loadIcon("vsdown.gif"));
		arrowLabel.setBackground(UIManager.getColor("control"));
		arrowLabel.setOpaque(true);
		arrowLabel.setBorder(BorderFactory.createEtchedBorder(UIManager.getColor("controlHighlight"),UIManager.getColor("controlShadow")));
		arrowLabel.setPreferredSize(new Dimension(15,14));
		
		comboEditor=new ComboEditor();
		comboEditor.setBorder(BorderFactory.createEmptyBorder());
		comboEditor.setOpaque(false);
		
		add(comboEditor,BorderLayout.CENTER);
		add(arrowLabel,BorderLayout.EAST);
	}
	/**
	 * The value is passed to the editor unchanged; only the panel background takes the row color,
	 * since the editor is transparent and the arrow keeps its own color.
	 */
	public final void render(Object obj,final Color color){
		comboEditor.setValue(obj);
		setBackground(color);
	}
}
