/*
 * Renders a path string cell as its file name alone, followed by a delete icon and a trailing
 * label on the right.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class FileNameCellPanel extends CellPanel{
	private JLabel fileNameLabel;
	private JLabel trailingLabel;
	private JLabel deleteLabel;
	
	public FileNameCellPanel(ValueCellRenderer renderer){
		super(renderer,new BorderLayout());
		setOpaque(true);
		setBorder(BorderFactory.createEmptyBorder(0,0,0,2));
		trailingLabel=CallLabel.createLabel();
		deleteLabel=new JLabel(AppContext.IconLoader.loadIcon("delete_small.gif"));
		deleteLabel.setBorder(BorderFactory.createEmptyBorder());
		deleteLabel.setPreferredSize(new Dimension(14,14));
		deleteLabel.setFocusable(false);
		fileNameLabel=new JLabel();
		
		// Name and delete icon share the CENTER slot, so the icon sits just after the stretched
		// name and before the trailing label.
		JPanel panel1=new JPanel(new BorderLayout());
		panel1.setOpaque(false);
		panel1.add(fileNameLabel,BorderLayout.CENTER);
		panel1.add(deleteLabel,BorderLayout.EAST);
		
		add(panel1,BorderLayout.CENTER);
		add(trailingLabel,BorderLayout.EAST);
	}
	/**
	 * obj must be a non-null String, and the empty path shows nothing; otherwise File.getName
	 * keeps the last path element, so "/images/tiles/grass.png" shows "grass.png".
	 */
	public final void render(Object obj,final Color color){
		String path=(String)obj;
		if(path.equals("")){
			fileNameLabel.setText("");
		}else{
			File file=new File(path);
			fileNameLabel.setText(file.getName());
		}
		setBackground(color);
	}
}
