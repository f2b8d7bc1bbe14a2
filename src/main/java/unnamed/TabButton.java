/*
 * Label used as a clickable tab: it carries the name of the card it shows and swaps between two
 * icons and two borders in setSelected. The constructor sets no icon, so the tab shows an icon
 * only after setSelected has been called.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.SystemColor;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.border.Border;

public final class TabButton extends JLabel {

	private ImageIcon defaultIcon;
	private ImageIcon overIcon;
	public String cardName;
	private Border defaultBorder;
	private Border overBorder;

	public TabButton(TabPanel owner,String pathDefault,String pathOver,MouseListener listener,String cardName,int westMargin,int eastMargin){
		this.cardName = cardName;
		this.defaultIcon = AppContext.IconLoader.loadIcon(pathDefault);
		this.overIcon = AppContext.IconLoader.loadIcon(pathOver);
		this.defaultBorder = BorderFactory.createMatteBorder(0,0,1,0,Color.white);
		// The unselected border is a white bottom line. The selected border drops that line and
		// draws a top line plus side lines of the given widths, so the selected tab looks open
		// toward the content below.
		this.overBorder = BorderFactory.createMatteBorder(1,westMargin,0,eastMargin,Color.white);
		this.setOpaque(true);
		this.setBackground(SystemColor.control);
		this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		this.addMouseListener(listener);
	}

	public final void setSelected(boolean isSelected){
		this.setIcon(isSelected ? this.overIcon : this.defaultIcon);
		this.setBorder(isSelected ? this.overBorder : this.defaultBorder);
	}

}
