/*
 * Renders an Integer cell as the string at that index of a fixed list, so index 7 shows the eighth
 * item; an index outside the list throws.
 */
package unnamed;

import java.awt.Color;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;

public final class IndexListLabel extends JLabel{
	private List items;
	public IndexListLabel(ValueCellRenderer renderer,Object[] indexes){
		super("");
		setOpaque(true);
		items=Arrays.asList(indexes);
	}
	public final void render(Object value,Color color){
		setText((String)items.get(((Integer)value).intValue()));
		setBackground(color);
	}
	/**
	 * Layout and repaint requests do nothing, because this label is only painted as a table
	 * renderer.
	 */
	public final void validate(){}
	public final void revalidate(){}
	public final void repaint(long tm,int x,int y,int width,int height){}
	public final void repaint(Rectangle r){}
}
