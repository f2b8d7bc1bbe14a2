/*
 * Modal dialog that builds an adjusted copy of an image. setSourceImage resets the sliders, copies
 * the source into an ARGB preview, sizes the dialog and then shows it. Because the dialog is
 * modal, that call blocks while the user works. Each slider release runs applyAdjustments, which
 * recomputes the whole preview from the unchanged source. The OK or other button then hides the
 * dialog and lets setSourceImage return.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Modal dialog that previews hue, saturation and brightness changes on a copy of an image. After
 * setSourceImage returns, the caller reads isAccepted and getResult.
 */
public final class ColorAdjustDialog extends JDialog implements ChangeListener, ActionListener, ImageResultHost {
	
	private JLabel previewLabel;
	private JScrollPane scrollPane;
	
	private JSlider hueSlider;
	private JSlider brightnessSlider;
	private JSlider saturationSlider;
	
	private ButtonPanel2 buttonPanel;
	
	/**
	 * Set only by the OK command and cleared at each setSourceImage, so any other way of closing
	 * reads as not accepted.
	 */
	private boolean accepted = false;
	/**
	 * False while the sliders are reset in code, so stateChanged does not recompute the preview
	 * halfway through a reset.
	 */
	private boolean live = true;
	
	private BufferedImage source;
	private BufferedImage preview;
	
	/**
	 * Reused buffer of width*height packed ints. It is sized by setSourceImage and filled in place
	 * by applyAdjustments.
	 */
	private int[] pixels;
	
	/**
	 * Width and height come from setSourceImage's arguments, not from the image, so they must not
	 * exceed the source's size or the raster read throws.
	 */
	private int width;
	private int height;
	
	public ColorAdjustDialog(JFrame frame) {
		super(frame, SharedStrings.entries[12], true);
		
		previewLabel = new JLabel();
		scrollPane = new JScrollPane(previewLabel);
		
		hueSlider = new JSlider(JSlider.HORIZONTAL, -180, 180, 0);
		hueSlider.setMajorTickSpacing(45);
		hueSlider.setMinorTickSpacing(18);
		hueSlider.setPaintTicks(true);
		hueSlider.addChangeListener(this);
		
		// The -100..100 sliders are read as fractions of 1 by applyAdjustments; for example, 25
		// adds 0.25 to saturation.
		saturationSlider = new JSlider(JSlider.HORIZONTAL, -100, 100, 0);
		saturationSlider.setMajorTickSpacing(25);
		saturationSlider.setMinorTickSpacing(10);
		saturationSlider.setPaintTicks(true);
		saturationSlider.addChangeListener(this);
		
		brightnessSlider = new JSlider(JSlider.HORIZONTAL, -100, 100, 0);
		brightnessSlider.setMajorTickSpacing(25);
		brightnessSlider.setMinorTickSpacing(10);
		brightnessSlider.setPaintTicks(true);
		brightnessSlider.addChangeListener(this);
		
		buttonPanel = new ButtonPanel2(Messages.messages[7], Messages.messages[8], this, true);
		
		JPanel pnlAdjust = new JPanel(new GridBagLayout());
		
		// One shared constraint object is reset before each add. That works because GridBagLayout
		// keeps its own copy of the constraints on add.
		AppResources.defaultHolder.set(1, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		pnlAdjust.add(new JLabel(SharedStrings.entries[21]), AppResources.defaultHolder);
	
		// Only this row takes vertical weight, so extra height goes to the scroll pane.
		AppResources.defaultHolder.set(1, 2, 2, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(1, 1, 10, 1), 0, 0);
		pnlAdjust.add(scrollPane, AppResources.defaultHolder);
		
		AppResources.defaultHolder.set(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		pnlAdjust.add(new JLabel(SharedStrings.entries[27]), AppResources.defaultHolder);
		
		AppResources.defaultHolder.set(2, 3, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
		pnlAdjust.add(hueSlider, AppResources.defaultHolder);
		
		AppResources.defaultHolder.set(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		pnlAdjust.add(new JLabel(SharedStrings.entries[28]), AppResources.defaultHolder);
		
		AppResources.defaultHolder.set(2, 4, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
		pnlAdjust.add(saturationSlider, AppResources.defaultHolder);
		
		AppResources.defaultHolder.set(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		pnlAdjust.add(new JLabel(SharedStrings.entries[29]), AppResources.defaultHolder);
		
		AppResources.defaultHolder.set(2, 5, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
		pnlAdjust.add(brightnessSlider, AppResources.defaultHolder);
		
		JPanel contentPane;
		(contentPane = new JPanel(new BorderLayout(0, 10))).setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		contentPane.add(pnlAdjust, BorderLayout.CENTER);
		contentPane.add(buttonPanel, BorderLayout.SOUTH);
		
		setContentPane(contentPane);
	}
	
	public final void setSourceImage(BufferedImage img, int w, int h) {
		width = w;
		height = h;
		
		pixels = new int[w * h];
		
		source = img;
		
		accepted = false;
		
		// With live on, any setValue that changes a slider would run applyAdjustments while
		// preview still belongs to the previous image.
		live = false;
		
		hueSlider.setValue(0);
		saturationSlider.setValue(0);
		brightnessSlider.setValue(0);
		
		live = true;
		
		if (preview != null) {
			// Releases the old preview's resources before it is replaced.
			preview.flush();
		}
		
		// The preview starts as a plain copy of the source, so it shows unchanged until a slider
		// moves.
		preview = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		
		Graphics g = preview.getGraphics();
		g.drawImage(source, 0, 0, null);
		g.dispose();
		
		previewLabel.setIcon(new ImageIcon(preview));
		
		// The size is nudged one pixel and back, pack fits the new image, and the result is capped
		// at 500 by 400. For example, a 1200x900 image gives a 500x400 dialog that scrolls.
		setSize(getWidth() + 1, getHeight() + 1);
		setSize(getWidth() - 1, getHeight() - 1);
		pack();
		setSize(Math.min(500, getWidth()), Math.min(400, getHeight()));
		
		setLocationRelativeTo(getOwner());
		
		// The dialog is modal, so this blocks until actionPerformed hides it; only then can the
		// caller read the result.
		show();
	}
	
	public final void stateChanged(ChangeEvent ev) {
		// Ignores changes made during the reset and while a thumb is still being dragged, so the
		// image is recomputed once per release.
		if (live && !((JSlider)ev.getSource()).getValueIsAdjusting()) {
			applyAdjustments();
		}
	}
	
	public final void actionPerformed(ActionEvent ev) {
		// Any command other than "OK" just hides the dialog and leaves accepted false.
		if (ev.getActionCommand().equals("OK")) {
			accepted = true;
		}
		
		setVisible(false);
	}
	
	public final boolean isAccepted() {
		return accepted;
	}
	
	public final BufferedImage getResult() {
		return preview;
	}
	
	/**
	 * Always starts again from the untouched source, so slider offsets never pile up across calls.
	 */
	private void applyAdjustments() {
		float offH = hueSlider.getValue() / 180f;
		float offS = saturationSlider.getValue() / 100f;
		float offB = brightnessSlider.getValue() / 100f;
		
		float[] hsb = new float[3];
		
		// The unpacking below expects one int per pixel in 0xAARRGGBB order, as the INT_RGB and
		// INT_ARGB image types give.
		source.getRaster().getDataElements(0, 0, width, height, pixels);
		
		int alpha, r, g, b;
		
		for (int i = 0; i < pixels.length; i++) {
			// Alpha is set aside here because the HSB round trip drops it.
			alpha = pixels[i] & 0xFF000000;
			
			r = (pixels[i] >> 16) & 0xFF;
			g = (pixels[i] >> 8) & 0xFF;
			b = pixels[i] & 0xFF;
			
			Color.RGBtoHSB(r, g, b, hsb);
			
			// Hues above 1 need no wrap, because HSBtoRGB subtracts the floor of the hue. For
			// example, 0.9 + 0.5 = 1.4 acts as 0.4.
			hsb[0] += offH;
			
			// Hue is a fraction of a full turn, so wrap by one turn
			while (hsb[0] < 0) {
				hsb[0] += 1f;
			}
			
			hsb[1] += offS;
			
			// Constrain saturation within the bounds
			if (hsb[1] < 0f) {
				hsb[1] = 0f;
			}
			else if (hsb[1] > 1f) {
				hsb[1] = 1f;
			}
			
			hsb[2] += offB;
			
			// Constrain brightness within the bounds
			if (hsb[2] < 0f) {
				hsb[2] = 0f;
			}
			else if (hsb[2] > 1f) {
				hsb[2] = 1f;
			}
			
			// HSBtoRGB always returns an opaque alpha, so that alpha is masked off and the saved
			// one is put back.
			pixels[i] = alpha | (0x00FFFFFF & Color.HSBtoRGB(hsb[0], hsb[1], hsb[2]));
		}
		
		// This writes into the same image the icon already shows. setImage and repaint make the
		// label draw it again.
		preview.getRaster().setDataElements(0, 0, width, height, pixels);
		
		((ImageIcon)previewLabel.getIcon()).setImage(preview);
		
		previewLabel.repaint();
	}
	
}
