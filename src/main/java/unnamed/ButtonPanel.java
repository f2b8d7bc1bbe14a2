/*
 * Shows a single button that fills the panel, labelled with the string stored under a fixed
 * settings key, and relabels it whenever that setting changes.
 */
package unnamed;

import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JButton;

public final class ButtonPanel extends ViewPanel implements ComponentListener {

    private JButton button;

    public ButtonPanel(CanvasView view) {
	super(view);
	button = new JButton(view.getString(key));
	add(button);
	addComponentListener(this);
    }

    public final void onSettingChanged(Object name) {
	if (name.equals( key ))
	    button.setLabel( context.getString(key) );
    }

    public final void componentResized(ComponentEvent e) {
	// A rectangle built from the size alone sits at 0,0, so the button covers the whole panel on
	// every resize.
	button.setBounds( new Rectangle(getSize()) );
    }

    public final void componentMoved(ComponentEvent e) {
    }

    public final void componentShown(ComponentEvent e) {
    }

    public final void componentHidden(ComponentEvent e) {
    }

    private static final Integer key = NUM_100;
}
