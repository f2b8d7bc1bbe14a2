/*
 * Edits six colors of a PageSettings object next to a live preview. onConfirm hands in the
 * settings, stores them in selected and loads the six swatches. Each swatch change writes its
 * color into the matching field of selected and repaints the preview. show lays out the preview
 * before the dialog appears, so onConfirm must supply selected first. onCancel hides the dialog
 * and then either reopens the previous one or starts a NewFormBuilder with the edited settings.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

public final class ColorSchemeDialog extends ChainedDialog implements ColorChangeListener  {
	
	private ColorButton swatchButton1;
	private ColorButton swatchButton2;
	private ColorButton swatchButton3;
	private ColorButton swatchButton4;
	private ColorButton swatchButton5;
	private ColorButton swatchButton6;
	private ColorSchemePreview preview;

	
	public ColorSchemeDialog(Frame window, ChainedDialog parent) {
		
		super(window, true, parent, 12);
			  
		this.preview = new ColorSchemePreview(this);
		this.swatchButton1 = new ColorButton(this);
		this.swatchButton2 = new ColorButton(this);
		this.swatchButton3 = new ColorButton(this);
		this.swatchButton4 = new ColorButton(this);
		this.swatchButton5 = new ColorButton(this);
		this.swatchButton6 = new ColorButton(this);
		
		// Labels 32 to 34 head columns 2 to 4, and labels 35 and 36 name rows 2 and 3. The top row
		// of swatches sets the preview entry's normal fill, text and outline colors, and the
		// bottom row sets its hovered ones, in the same column order.
		JPanel panel = new JPanel(new GridBagLayout());
		
		AppResources.defaultHolder.set(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		panel.add(new JLabel(ProjectAssistTexts.labels[32]), AppResources.defaultHolder);
		
		AppResources.defaultHolder.set(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		panel.add(new JLabel(ProjectAssistTexts.labels[33]), AppResources.defaultHolder);
		
		AppResources.defaultHolder.set(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		panel.add(new JLabel(ProjectAssistTexts.labels[34]), AppResources.defaultHolder);
		
		AppResources.defaultHolder.set(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		panel.add(new JLabel(ProjectAssistTexts.labels[35]), AppResources.defaultHolder);
		
		AppResources.defaultHolder.set(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		panel.add(new JLabel(ProjectAssistTexts.labels[36]), AppResources.defaultHolder);
		
		AppResources.defaultHolder.set(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		panel.add(this.swatchButton1, AppResources.defaultHolder);
		
		AppResources.defaultHolder.set(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		panel.add(this.swatchButton2, AppResources.defaultHolder);
		
		AppResources.defaultHolder.set(4, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		panel.add(this.swatchButton3, AppResources.defaultHolder);
		
		AppResources.defaultHolder.set(2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		panel.add(this.swatchButton4, AppResources.defaultHolder);
		
		AppResources.defaultHolder.set(3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		panel.add(this.swatchButton5, AppResources.defaultHolder);
		
		AppResources.defaultHolder.set(4, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		panel.add(this.swatchButton6, AppResources.defaultHolder);
		
		// An empty panel in column 5, with full weight and spanning all three rows, takes up the
		// extra width so the grid stays at the left.
		AppResources.defaultHolder.set(5, 1, 1, 3, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
		panel.add(new JPanel(), AppResources.defaultHolder);
		
		// The note spans all five columns below the grid, set 20 pixels lower, and takes up the
		// remaining height.
		AppResources.defaultHolder.set(1, 4, 5, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(20, 1, 1, 1), 0, 0);
		panel.add(new JLabel(ProjectAssistTexts.labels[37]), AppResources.defaultHolder);
		
		this.contentPanel.setLayout(new BorderLayout(10, 0));
		this.contentPanel.add(this.preview, "West");
		this.contentPanel.add(panel, "Center");
		
		// The size is fixed once from the packed layout, and the dialog is then centered over the
		// owner window.
		this.pack();
		this.setResizable(false);
		this.setLocationRelativeTo(window);
	}
	
	
	public final void show() {
		
		this.preview.layoutPreview();
		super.show();
	}
	
	
	/**
	 * Keeps the given object itself, so swatch edits change the caller's settings directly.
	 */
	public final void onConfirm(PageSettings result) {
		
		this.selected = result;
		
		this.swatchButton1.setBackground(this.selected.pageBorderColor);
		this.swatchButton2.setBackground(this.selected.pageFillColor);
		this.swatchButton3.setBackground(this.selected.textColor);
		this.swatchButton4.setBackground(this.selected.highlightColor);
		this.swatchButton5.setBackground(this.selected.lineColor);
		this.swatchButton6.setBackground(this.selected.selectionColor);
	}
	
	
	public final void onCancel() {
		
		this.setVisible(false);
		
		// The home-key setting decides where cancelling leads: back to the previous dialog, if
		// there is one, or on to building a new form from the selected settings.
		if (AppConfig.isHomeKeyEnabled()) {
			
			if (this.previous != null) {
				this.previous.show();
			}
						
		} else {
			new NewFormBuilder(this.selected, this.previous).start();
		}
	}
	
	
	/**
	 * The sender is compared by identity with the six buttons. An unknown sender changes nothing,
	 * but the preview is still repainted.
	 */
	public final void onColorChanged(Color result, Object sender) {
		
		if (sender == this.swatchButton1) {
			this.selected.pageBorderColor = result;
		} else if (sender == this.swatchButton2) {
			this.selected.pageFillColor = result;
		} else if (sender == this.swatchButton3) {
			this.selected.textColor = result;
		} else if (sender == this.swatchButton4) {
			this.selected.highlightColor = result;
		} else if (sender == this.swatchButton5) {
			this.selected.lineColor = result;
		} else if (sender == this.swatchButton6) {
			this.selected.selectionColor = result;
		}
		
		this.preview.repaint();
	}
}
