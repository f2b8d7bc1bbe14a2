package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Small square handle that records where it was pressed.
 *
 */
public class DragPanel extends java.awt.Component implements MouseListener, MouseMotionListener {

	
	/**
	 * Stored for subclasses. This class never calls it.
	 */
	public ResizeTarget target;		// the control associated with this handle
	/**
	 * Null until the first press. The point is in this handle's own coordinates, from 0 to 6 on
	 * each axis.
	 */
	public java.awt.Point pressPoint;	// location of any press event inside this control
	
	
	/**
	 * The size is fixed at 7x7, and paint draws exactly that square.
	 */
	public DragPanel (ResizeTarget c)
	{
		// call super
		super();
		
		// save drag control
		target = c;
		
		// set size and visibility
		setSize(7,7);
		setVisible(true);
		
		// add self as mouse listener
		addMouseListener(DragPanel.this);
		addMouseMotionListener(DragPanel.this);
	}
	
	
	/**
	 * Paint the component.
	 *
	 * @param g Graphics context.
	 */
	public final void paint(java.awt.Graphics g)
	{
		// draw black square with white border
		g.setColor(java.awt.Color.white);
		// A one-pixel white ring around a 5x5 black core keeps the handle visible on both light
		// and dark backgrounds.
		g.fillRect(0,0,7,7);
		g.setColor(java.awt.Color.black);
		g.fillRect(1,1,5,5);
	}
	
	
	/**
	 * Remember position of press.
	 *
	 * @param e The Event that caused the event handler to be invoked.
	 */
	public final void mousePressed (MouseEvent e)
	{
		// save press point
		pressPoint = e.getPoint();
	}
	
	
	/**
	 * Does nothing.
	 *
	 * @param e The Event that caused the event handler to be invoked.
	 */
	public void mouseDragged (MouseEvent e)
	{
	}
	
	
	/**
	 * Does nothing.
	 *
	 * @param e The Event that caused the event handler to be invoked.
	 */
	public final void mouseReleased (MouseEvent e){}
	/**
	 * These are empty because the listener interfaces require them. They are final, but
	 * mouseDragged is left open for subclasses to override.
	 */
	public final void  mouseExited (MouseEvent e){}
	public final void  mouseMoved (MouseEvent e){}
	public final void mouseClicked (MouseEvent e){}
	public final void  mouseEntered (MouseEvent e){}
	
}
