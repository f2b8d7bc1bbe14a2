package unnamed;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel with editable RGB values.
 *
 */
public final class SwatchPanel extends JPanel implements AdjustmentListener, ChangeListener {

	
	/**
	 * Receives every color the user sets here through applyColor(color,false,true); colors passed
	 * to setColor are not sent back to it.
	 */
	private ColorPopup host;
	private Color color = Color.white;
	private JLabel redLabel,greenLabel,blueLabel;
	private JScrollBar redBar,greenBar,blueBar;
	private JSpinner redSpinner,greenSpinner,blueSpinner;
	/**
	 * While false, bar and spinner events only keep the controls in step and send no color to the
	 * host; setColor clears it so that setting the controls does not echo back.
	 */
	private boolean updating = true;	// whether control changes are passed on as a new color
	
	
	/**
	 * Builds three rows of label, gradient bar and spinner. Each bar has extent 1 and maximum 256,
	 * so its highest value is 256 - 1 = 255, the same range as the spinners and a Color component.
	 */
	public SwatchPanel (ColorPopup controls)
	{
		// call super and specify layout
		super(new GridBagLayout());
		
		// save control reference
		host = controls;
		
		// create labels
		redLabel = new JLabel("R");
		greenLabel = new JLabel("G");
		blueLabel = new JLabel("B");
		
		// create and initialize scroll bars
		redBar = new JScrollBar(JScrollBar.HORIZONTAL,0,1,0,256) {
			{setUI(new RedBarUi(SwatchPanel.this));}				// use gradient UI for red bar
			// updateUI is overridden so that a look-and-feel change keeps the gradient track
			// instead of installing the default scroll bar UI.
			public void updateUI() {setUI(new RedBarUi(SwatchPanel.this));}	}; // new UIs on L&F change
		// A click on the track moves the value by 10 of the 0..255 range.
		redBar.setBlockIncrement(10);
		redBar.addAdjustmentListener(SwatchPanel.this);
		greenBar = new JScrollBar(JScrollBar.HORIZONTAL,0,1,0,256) {
			{setUI(new GreenBarUi(SwatchPanel.this));}				// use gradient UI for green bar
			public void updateUI() {setUI(new GreenBarUi(SwatchPanel.this));} }; // new UIs on L&F change
		greenBar.setBlockIncrement(10);
		greenBar.addAdjustmentListener(SwatchPanel.this);
		blueBar = new JScrollBar(JScrollBar.HORIZONTAL,0,1,0,256) {
			{setUI(new BlueBarUi(SwatchPanel.this));}				// use gradient UI for blue bar
			public void updateUI() {setUI(new BlueBarUi(SwatchPanel.this));} };	// new UIs on L&F change
		blueBar.setBlockIncrement(10);
		blueBar.addAdjustmentListener(SwatchPanel.this);
		
		// create and initialize spinners
		redSpinner = new JSpinner(new SpinnerNumberModel(0,0,255,1));
		// Without a border the spinners line up with the bars in the grid.
		redSpinner.setBorder(BorderFactory.createEmptyBorder());
		redSpinner.addChangeListener(this);
		redSpinner.setPreferredSize( new java.awt.Dimension(40,16) );
		greenSpinner = new JSpinner(new SpinnerNumberModel(0,0,255,1));
		greenSpinner.setBorder(BorderFactory.createEmptyBorder());
		greenSpinner.addChangeListener(this);
		greenSpinner.setPreferredSize( new java.awt.Dimension(40,16) );
		blueSpinner = new JSpinner(new SpinnerNumberModel(0,0,255,1));
		blueSpinner.setBorder(BorderFactory.createEmptyBorder());
		blueSpinner.addChangeListener(this);
		blueSpinner.setPreferredSize( new java.awt.Dimension(40,16) );
		
		// add components
		AppResources.defaultHolder.set(1,1,1,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(5,5,1,1),0,0);
		// Only the bar column has weightx 1, so the bars take all spare width while labels and
		// spinners keep their preferred size.
		add(redLabel,AppResources.defaultHolder);
		AppResources.defaultHolder.set(2,1,1,1,1,0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(5,1,1,1),0,0);
		add(redBar,AppResources.defaultHolder);
		AppResources.defaultHolder.set(3,1,1,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(5,1,1,1),0,0);
		add(redSpinner,AppResources.defaultHolder);
		AppResources.defaultHolder.set(1,2,1,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(1,5,1,1),0,0);
		add(greenLabel,AppResources.defaultHolder);
		AppResources.defaultHolder.set(2,2,1,1,1,0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(1,1,1,1),0,0);
		add(greenBar,AppResources.defaultHolder);
		AppResources.defaultHolder.set(3,2,1,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(1,1,1,1),0,0);
		add(greenSpinner,AppResources.defaultHolder);
		AppResources.defaultHolder.set(1,3,1,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(1,5,1,1),0,0);
		add(blueLabel,AppResources.defaultHolder);
		AppResources.defaultHolder.set(2,3,1,1,1,0,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,new Insets(1,1,1,1),0,0);
		add(blueBar,AppResources.defaultHolder);
		AppResources.defaultHolder.set(3,3,1,1,0,0,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,new Insets(1,1,1,1),0,0);
		add(blueSpinner,AppResources.defaultHolder);
		
		// pad out the bottom with an empty panel
		AppResources.defaultHolder.set(1,4,3,1,1,1,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(1,1,1,1),0,0);
		// This filler row has weighty 1 and takes all spare height, which keeps the three rows at
		// the top.
		add(new JPanel(),AppResources.defaultHolder);
	}
	
	
	/**
	 * Processes scroll bar adjustments.
	 * <p>
	 * The supplied adjustment event is ignored.
	 *
	 * @param e The Event that caused the event handler to be invoked.
	 */
	public final void adjustmentValueChanged (AdjustmentEvent e)
	{	
		// update spinners
		boolean send = updating;
		updating = false;
		redSpinner.setValue(new Integer(redBar.getValue()));
		// Setting a spinner fires stateChanged, which writes the same values back to the bars. An
		// unchanged setValue fires no event, so the exchange ends there.
		greenSpinner.setValue(new Integer(greenBar.getValue()));
		blueSpinner.setValue(new Integer(blueBar.getValue()));
		updating = send;
		
		// update color
		if (updating) updateColor(new Color(redBar.getValue(),greenBar.getValue(),blueBar.getValue()));
	}
	
	
	/**
	 * Processes spinner changes.
	 * <p>
	 * The supplied change event is ignored.
	 *
	 * @param e The Event that caused the event handler to be invoked.
	 */
	public final void stateChanged (ChangeEvent e)
	{	
		// update scroll bars
		boolean send = updating;
		updating = false;
		redBar.setValue(Integer.parseInt(redSpinner.getValue().toString()));
		// The spinner models hold Integers from 0 to 255, so parsing their text always gives a
		// valid bar value.
		greenBar.setValue(Integer.parseInt(greenSpinner.getValue().toString()));
		blueBar.setValue(Integer.parseInt(blueSpinner.getValue().toString()));
		updating = send;
		
		// update color
		if (updating) updateColor(new Color(redBar.getValue(),greenBar.getValue(),blueBar.getValue()));
	}
	
	
	/**
	 * Updates color-bearing components.
	 *
	 * @param p The current color represented by the object.
	 */
	private void updateColor (Color p)
	{	
		// pass color to host
		color = p;
		// The host is told first. setColor then sets the controls with updating off, so this color
		// is not sent a second time from those events.
		host.applyColor(color,false,true);
		setColor(color);
	}
	
	
	/**
	 * Sets the color represented by the component's various display elements.
	 *
	 * @param p The current color represented by the object.
	 */
	public final void setColor (Color p)
	{	
		// update color and scrolls, disable scroll updating
		updating = false;
		// Bar events fired by these calls update only the spinners while updating is false.
		redBar.setValue(p.getRed());
		greenBar.setValue(p.getGreen());
		blueBar.setValue(p.getBlue());
		// repaint only queues a paint, so the gradient tracks are drawn with the color that is
		// stored below.
		redBar.repaint();
		greenBar.repaint();
		blueBar.repaint();
		
		// update color and enable updating
		color = p;
		updating = true;
	}
	
	
	/**
	 * Gets the color represented by the component's controls.
	 *
	 * @return The current color represented by the object.
	 */
	public final static Color getColor (SwatchPanel p)
	{	
		// return color
		return p.color;
	}
	
}
