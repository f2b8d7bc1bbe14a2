/*
 * Holds one color behind a swatch button and a pipette button and reports changes to its
 * EventHandler. A swatch change arrives in onColorChanged. The pipette registers this panel as
 * AppResources.colorPickTarget and switches to view mode 2, after which pickColor restores mode 0,
 * stores the color, updates the swatch and notifies the handler.
 */
package unnamed;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public final class ColorChooserPanel extends JPanel implements ColorChangeListener, ActionListener, ColorPickTarget {
	
	private EventHandler listener;
	public Color color;
	private ColorButton swatchButton;
	private ImageButton pipetteButton;
	
	
	public ColorChooserPanel(EventHandler owner) {
		
		super(new GridBagLayout());
		
		this.setOpaque(false);
		this.listener = owner;
		
		this.swatchButton = new ColorButton(this);
		this.pipetteButton = new ImageButton("pipette.gif", this);
		
		// The shared constraints object is reset before each add; GridBagLayout keeps its own copy
		// of the constraints, so reusing the object does not disturb earlier components.
		AppResources.defaultHolder.set(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		this.add(this.swatchButton, AppResources.defaultHolder);
		
		AppResources.defaultHolder.set(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		this.add(this.pipetteButton, AppResources.defaultHolder);
		
		this.setColor(Color.white);
	}
	
	
	public final void setEnabled(boolean enabled) {
		
		super.setEnabled(enabled);
		this.swatchButton.setEnabled(enabled);
		this.pipetteButton.setEnabled(enabled);
	}
	
	
	/**
	 * Sets the color without notifying the handler, unlike both callbacks.
	 */
	public final void setColor(Color color) {
		
		this.color = color;
		this.swatchButton.setBackground(this.color);
	}
	
	
	public final void onColorChanged(Color value, Object sender) {
		
		this.color = value;
		this.listener.handle(this);
	}
	
	
	public final void actionPerformed(ActionEvent event) {
		
		// the drawing surface reports the picked color back to this panel
		AppResources.colorPickTarget = this;
		AppContext.viewModeController.setMode((byte) 2);
	}
	
	
	public final void pickColor(Color value) {
		
		AppContext.viewModeController.setMode((byte) 0);
		
		this.color = value;
		this.swatchButton.setBackground(this.color);
		
		this.listener.handle(this);
	}
}
