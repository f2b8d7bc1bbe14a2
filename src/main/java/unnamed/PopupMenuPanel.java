/*
 * Panel with no layout manager that opens a one-item popup menu wherever the mouse is pressed on
 * it; choosing the delete item makes the owning CanvasScrollPane remove all its guides.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;

public final class PopupMenuPanel extends JPanel implements ActionListener{
	private CanvasScrollPane owner;
	private JPopupMenu popupMenu;
	private JMenuItem deleteItem;
	public PopupMenuPanel(final CanvasScrollPane owner){
		super(null);
		setOpaque(true);
		this.owner=owner;
		// Draws one-pixel lines on the bottom and right edges only, in the text color.
		setBorder(BorderFactory.createMatteBorder(0,0,1,1,UIManager.getColor("controlText")));
		addMouseListener(new MouseAdapter(){
			public final void mousePressed(MouseEvent e){
				getPopupMenu(PopupMenuPanel.this).show(PopupMenuPanel.this,e.getX(),e.getY());
			}
		});
		deleteItem=new JMenuItem(StringTable14.values[0],AppContext.IconLoader.loadIcon("delete.gif"));
		deleteItem.addActionListener(this);
		popupMenu=new JPopupMenu();
		popupMenu.add(deleteItem);
		add(popupMenu);
	}
	public final void actionPerformed(ActionEvent e){
		owner.removeAllGuides();
	}
	/**
	 * Static accessor for the popup, which the mouse listener uses to show it at the press point.
	 */
	public final static JPopupMenu getPopupMenu(PopupMenuPanel panel){
		return panel.popupMenu;
	}
}
