package unnamed;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Dialog for replacing a color range in an image with a key color or with transparent pixels.
 *
 */
public final class ColorKeyDialog extends JDialog implements ChangeListener, ActionListener, EventHandler, ImageResultHost, MouseListener {
	
	/**
	 * Its mouse events pick colors from the result image. Its background is painted behind the
	 * image.
	 */
	private JLabel previewLabel;	// label for image preview
	private JScrollPane scrollPane;	// scroll pane to allow for image scrolling
	private ColorChooserPanel sourceSwatch,keySwatch;	// source color and key color swatches
	private JCheckBox transparentBox;	// checkbox to toggle transparent key
	private JSpinner toleranceSpinner;	// tolerance value spinner
	private ButtonPanel2 buttonPanel;	// holds checkbox and ok/cancel buttons
	private JToggleButton pickerToggle;	// button to toggle source color picker
	/**
	 * Set only by OK. After Cancel or closing it stays false, and resultImage may still hold the
	 * last keyed preview.
	 */
	private boolean accepted = false;	// was the ok button (and not cancel) pressed
	/**
	 * The caller's image is kept, not copied. Every applyColorKey reads its pixels again, so the
	 * preview always starts from the original.
	 */
	private java.awt.image.BufferedImage sourceImage;	// source image to preview
	private java.awt.image.BufferedImage resultImage;	// resulting image after keying
	/**
	 * Holds one packed int per pixel and is reused on each apply. A 100x50 image needs 5000
	 * entries.
	 */
	private int[] pixels;	// pixel data
	private int imageWidth,imageHeight;	// source image dimensions
	
	
	/**
	 * The dialog is modal, so setSourceImage blocks in show until a dialog button hides it.
	 */
	public ColorKeyDialog (JFrame owner)
	{
		// call super to create modal dialog
		super(owner,SharedStrings.entries[20],true);
		
		// create preview label that paints a background behind the image
		previewLabel = new JLabel() {
			{setOpaque(false);}														// allow background
			// The label is not opaque, so the background painted here stays under the image and
			// shows through pixels keyed to transparent.
			public final void paintComponent (java.awt.Graphics g) {					// paint background
				AppContext.paintHelper.drawCheckerboard(g,imageWidth,imageHeight);
				super.paintComponent(g); } };	// paint label
		previewLabel.addMouseListener(ColorKeyDialog.this);
		scrollPane = new JScrollPane(previewLabel);
		
		// create color swatches
		sourceSwatch = new ColorChooserPanel(ColorKeyDialog.this);
		keySwatch = new ColorChooserPanel(ColorKeyDialog.this);
		
		// create transparency checkbox and tolerance spinner
		transparentBox = new JCheckBox(SharedStrings.entries[49]);
		transparentBox.addActionListener(ColorKeyDialog.this);
		// Tolerance is measured per channel, from 0 (exact match) up to 255 (every pixel matches).
		toleranceSpinner = new JSpinner(new SpinnerNumberModel(0,0,255,1));
		toleranceSpinner.addChangeListener(ColorKeyDialog.this);
		
		// create picker toggle and button holder
		pickerToggle = new JToggleButton(SharedStrings.entries[21],false);
		pickerToggle.addActionListener(ColorKeyDialog.this);
		// The button content area holds the picker toggle at the west and a filler panel in the
		// center. actionPerformed takes the action command "OK" as acceptance.
		buttonPanel = new ButtonPanel2(Messages.messages[7],Messages.messages[8],ColorKeyDialog.this,true);
		buttonPanel.content.setLayout(new BorderLayout());
		buttonPanel.content.add(pickerToggle,BorderLayout.WEST);
		buttonPanel.content.add(new JPanel(),BorderLayout.CENTER);
		
		// create contents panel
		javax.swing.JPanel contents = new javax.swing.JPanel(new GridBagLayout());
		
		// add components
		AppResources.defaultHolder.set(1,1,3,1,0,0,java.awt.GridBagConstraints.WEST,java.awt.GridBagConstraints.NONE,new java.awt.Insets(1,1,1,1),0,0);
		// The rows are: title, preview (the only weighted cell, so it takes spare space), source
		// color, key color with the transparent box, and tolerance.
		contents.add(new JLabel(SharedStrings.entries[21]),AppResources.defaultHolder);
		AppResources.defaultHolder.set(1,2,3,1,1,1,java.awt.GridBagConstraints.WEST,java.awt.GridBagConstraints.BOTH,new java.awt.Insets(1,1,10,1),0,0);
		contents.add(scrollPane,AppResources.defaultHolder);
		AppResources.defaultHolder.set(1,3,1,1,0,0,java.awt.GridBagConstraints.WEST,java.awt.GridBagConstraints.NONE,new java.awt.Insets(1,1,1,1),0,0);
		contents.add(new JLabel(SharedStrings.entries[43]),AppResources.defaultHolder);
		AppResources.defaultHolder.set(2,3,1,1,0,0,java.awt.GridBagConstraints.WEST,java.awt.GridBagConstraints.NONE,new java.awt.Insets(1,1,1,1),0,0);
		contents.add(sourceSwatch,AppResources.defaultHolder);
		AppResources.defaultHolder.set(1,4,1,1,0,0,java.awt.GridBagConstraints.WEST,java.awt.GridBagConstraints.NONE,new java.awt.Insets(1,1,1,1),0,0);
		contents.add(new JLabel(SharedStrings.entries[44]),AppResources.defaultHolder);
		AppResources.defaultHolder.set(2,4,1,1,0,0,java.awt.GridBagConstraints.WEST,java.awt.GridBagConstraints.NONE,new java.awt.Insets(1,1,1,1),0,0);
		contents.add(keySwatch,AppResources.defaultHolder);
		AppResources.defaultHolder.set(3,4,1,1,0,0,java.awt.GridBagConstraints.WEST,java.awt.GridBagConstraints.NONE,new java.awt.Insets(1,1,1,1),0,0);
		contents.add(transparentBox,AppResources.defaultHolder);
		AppResources.defaultHolder.set(1,5,1,1,0,0,java.awt.GridBagConstraints.WEST,java.awt.GridBagConstraints.NONE,new java.awt.Insets(1,1,1,1),0,0);
		contents.add(new JLabel(SharedStrings.entries[45]),AppResources.defaultHolder);
		AppResources.defaultHolder.set(2,5,2,1,0,0,java.awt.GridBagConstraints.WEST,java.awt.GridBagConstraints.NONE,new java.awt.Insets(1,1,1,1),0,0);
		contents.add(toleranceSpinner,AppResources.defaultHolder);
		
		// create dialog panel
		JPanel dialog = new JPanel(new BorderLayout(0,10));
		dialog.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		
		// add components
		dialog.add(contents,BorderLayout.CENTER);
		dialog.add(buttonPanel,BorderLayout.SOUTH);
		
		// set content pane
		setContentPane(dialog);
	}
	
	
	/**
	 * Sets current image to edit.
	 * <p>
	 * The supplied image is <b>SHARED</b>.
	 *
	 * @param image The image to key.
	 * @param width The image width.
	 * @param height The image height.
	 */
	public final void setSourceImage (java.awt.image.BufferedImage image, int width, int height)
	{
		// copy size
		imageWidth = width;
		// The width and height must match the source raster. applyColorKey reads and writes
		// exactly this region as one int per pixel, so the source must deliver packed int pixel
		// data.
		imageHeight = height;
		
		// create pixel array
		pixels = new int[imageWidth*imageHeight];
		
		// store source image
		sourceImage = image;
		
		// reset dialog state
		accepted = false;
		// Both swatches are reset to white for each new image.
		sourceSwatch.setColor(java.awt.Color.white);
		keySwatch.setColor(java.awt.Color.white);
		
		// release old result
		if (resultImage != null) resultImage.flush();
		
		// create result
		resultImage = new java.awt.image.BufferedImage(imageWidth,imageHeight,java.awt.image.BufferedImage.TYPE_INT_ARGB);
		// The result starts as a copy of the source in ARGB, so a replacement value of 0 gives
		// fully transparent pixels.
		java.awt.Graphics g = resultImage.getGraphics();
		g.drawImage(sourceImage,0,0,null);
		g.dispose();
		
		// set preview icon
		previewLabel.setIcon(new ImageIcon(resultImage));
		
		// adjust dialog size
		this.setSize(this.getWidth()+1,this.getHeight()+1);
		this.setSize(this.getWidth()-1,this.getHeight()-1);
		this.pack();
		// After packing, the dialog is capped at 500x400 so large images scroll. A packed size of
		// 800x300 becomes 500x300.
		this.setSize(Math.min(500,this.getWidth()),Math.min(400,this.getHeight()));
		// Once centered, the modal show blocks here. When it returns, isAccepted and getResult
		// give the outcome.
		this.setLocationRelativeTo(this.getOwner());
		
		// show dialog modally
		this.show();
	}
	
	
	/**
	 * React to button press.
	 *
	 * @param e The action event.
	 */
	public final void actionPerformed (ActionEvent e)
	{
		// check for picker toggle
		if (e.getSource().equals(pickerToggle)) applyColorKey(pickerToggle.isSelected());
		
		// check for transparent checkbox
		else if (e.getSource().equals(transparentBox)) applyColorKey(pickerToggle.isSelected());
		
		// otherwise a dialog button was pressed
		else {
			
			// check for okay button
			if (e.getActionCommand().equals("OK"))
			{
				// apply key if preview is off
				if (!pickerToggle.isSelected()) applyColorKey(true);
				
				// remember result
				accepted = true;
			}
			
			// close dialog
			setVisible(false);
		}
	}
	
	
	/**
	 * React to tolerance value change.
	 *
	 * @param e The change event.
	 */
	public final void stateChanged (ChangeEvent e)
	{
		// reapply key if active
		if (pickerToggle.isSelected()) applyColorKey(true);
	}
	
	
	/**
	 * Gets whether user accepted new image.
	 *
	 * @return <b>true</b> if new image has been accepted, else <b>false</b>.
	 */
	public final boolean isAccepted ()
	{
		// return result
		return accepted;
	}
	
	
	/**
	 * Gets result image.
	 *
	 * @return The result image.
	 */
	public final java.awt.image.BufferedImage getResult ()
	{
		// return result
		return resultImage;
	}
	
	
	/**
	 * Updates view on new color picked.
	 *
	 * @param caller The color button whose color just changed.
	 */
	public final void handle (ColorChooserPanel caller)
	{
		// reapply if active
		if (pickerToggle.isSelected()) applyColorKey(true);
	}
	
	
	/**
	 * Applies color key to image.
	 *
	 * @param state <b>true</b> to apply color key method, <b>false</b> to apply normal.
	 */
	private void applyColorKey (boolean state)
	{
		// get pixel data
		sourceImage.getRaster().getDataElements(0,0,imageWidth,imageHeight,pixels);
		
		// check for applying key again
		if (state)
		{
			// retrieve and break apart color to key out
			java.awt.Color color = sourceSwatch.color;
			// A pixel is replaced only when every channel is within tolerance of the source color.
			// With source (200,100,50) and tolerance 10, the pixel (205,95,59) is replaced but
			// (211,95,59) is not. Called with false, this method copies the source back unchanged.
			int r = color.getRed();
			int g = color.getGreen();
			int b = color.getBlue();
			
			// retrieve replacement color or transparent if toggled
			int rep = transparentBox.isSelected() ? 0 : keySwatch.color.getRGB();
			
			// get tolerance
			int tolerance = ((Integer) toleranceSpinner.getValue()).intValue();
			
			// process pixels
			for (int i = 0; i < pixels.length; i++)
			{
				// get source pixel color component values
				int r2 = (pixels[i] >> 16) & 0xFF;
				// The top byte is never compared, so a pixel's alpha does not affect the match.
				int g2 = (pixels[i] >>  8) & 0xFF;
				int b2 = (pixels[i]      ) & 0xFF;
				
				// replace color if components are within tolerance
				if ((r >= (r2 - tolerance)) && (r <= (r2 + tolerance)) &&
					(g >= (g2 - tolerance)) && (g <= (g2 + tolerance)) &&
					(b >= (b2 - tolerance)) && (b <= (b2 + tolerance))) pixels[i] = rep;
			}
		}
		
		// set target pixel data
		resultImage.getRaster().setDataElements(0,0,imageWidth,imageHeight,pixels);
		
		// apply current pixels to target and refresh output label
		((ImageIcon) previewLabel.getIcon()).setImage(resultImage);
		// The pixels changed in place inside the same image, so the label must repaint to show
		// them.
		previewLabel.repaint();
	}
	
	
	/**
	 * Sets the pipette cursor while picking is enabled.
	 *
	 * @param e The Event that caused the event handler to be invoked.
	 */
	public final void mouseEntered (MouseEvent e)
	{
		// adjust cursor based on picking state
		if (HelpSetup.state == 2) previewLabel.setCursor(Cursors.getPipetteCursor());
		else previewLabel.setCursor(java.awt.Cursor.getDefaultCursor());
	}
	
	
	/**
	 * Pick color.
	 *
	 * @param e The Event that caused the event handler to be invoked.
	 */
	public final void mousePressed (MouseEvent e)
	{
		// see if picking is enabled
		if ((HelpSetup.state == 2) && (AppResources.colorPickTarget != null)) AppResources.colorPickTarget.pickColor(new java.awt.Color(resultImage.getRGB(e.getX(),e.getY())));
	}
	
	
	/**
	 * Ignored.
	 *
	 * @param e The Event that caused the event handler to be invoked.
	 */
	public final void mouseClicked (MouseEvent e)
	{
	}
	
	
	/**
	 * Ignored.
	 *
	 * @param e The Event that caused the event handler to be invoked.
	 */
	public final void mouseReleased (MouseEvent e)
	{
	}
	
	
	/**
	 * Ignored.
	 *
	 * @param e The Event that caused the event handler to be invoked.
	 */
	public final void mouseExited (java.awt.event.MouseEvent e)
	{
	}
	
}
