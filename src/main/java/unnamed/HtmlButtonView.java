package unnamed;

import com.incors.plaf.alloy.AlloyButtonUI;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.event.MouseInputListener;

public final class HtmlButtonView extends ElementView {
	
    private JButton button;
    
    public HtmlButtonView(ComponentModel model) {
    
        super(model);

        // updateUI is overridden, so the Alloy UI is set again on every look-and-feel update.
        button = new JButton(model.getString(code100)) {
            public void updateUI() {
                setUI(new AlloyButtonUI() {

                    // Empty listener hooks keep the button from reacting to the mouse by itself;
                    // mouse handling comes only from listeners added through addListener.
                    public void installListeners(AbstractButton b) {};
                    public void uninstallListeners(AbstractButton b) {};

					public void paintText(Graphics g, JComponent c, Rectangle textRect, String text) {

						// Button text is always painted at 12 points, whatever the component's
						// font size.
						g.setFont(g.getFont().deriveFont(12f));
						super.paintText(g,c,textRect,text);
					}
                });
            }
        };

        button.setFocusable(false);
    
        // A 1x1 grid makes the button fill the whole panel.
        setLayout(new GridLayout(1,1));
        add(button);
        DropHandler.create(this,this);
    }

    public void onData(Object field) {

        // Only a LABEL change updates the button text.
        if (field.equals(code100)) button.setText(model.getString(code100));
    }

	public void reshape(int x, int y, int w, int h) {
	
		// validate right after reshape resizes the button to the new bounds at once.
		super.reshape(x,y,w,h);
		validate();
	}

    /**
     * Listeners go on the button because it covers the panel and receives its mouse events.
     */
    public final void addListener(MouseInputListener mil) {
        button.addMouseListener(mil);
        button.addMouseMotionListener(mil);
    }

    /**
     * Shows the context menu at x,y on the added component, or on this panel when none is given.
     */
    public final void onChildAdded(int x, int y, Component added) {

        // Show the context menu
		
		ContextMenu.getInstance().show(added == null ? this : added, x, y);
    }
}
