/*
 * Draws a scaled miniature of the page described by the owner dialog's selected settings.
 * layoutPreview recomputes the scale, the band sizes, the scaled background image and one
 * ColorSwatch per page name, and the dialog calls it before showing. paint then fills the page, a
 * top band and a left column in their colors and lets the swatches paint over them. Each swatch
 * reads its colors from the dialog at paint time and switches to the hover colors while the mouse
 * is over it.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;

public final class ColorSchemePreview extends JComponent {
	
	private int margin;
	private int maxSize;
	private int topHeight;
	private int leftWidth;
	private Dimension scaledSize;
	private Dimension swatchSize;
	private Image scaledImage;
	public final ColorSchemeDialog owner;
	
	public ColorSchemePreview(ColorSchemeDialog owner) {
		
		this.owner = owner;
		
		this.margin = 5;
		this.maxSize = 200;
		this.topHeight = 0;
		this.leftWidth = 0;
		this.setOpaque(false);
		// Fixed at 200 by 200, which getPreferredSize reports to the layout.
		this.setSize(this.maxSize, this.maxSize);
		this.scaledSize = new Dimension(1, 1);
		this.swatchSize = new Dimension(1, 1);
	}
	
	
	
	public final Dimension getPreferredSize() {
		return this.getSize();
	}
	
	
	
	public final void layoutPreview() {
		
		// The longer page side is shrunk to fit 190 pixels, and smaller pages keep a scale of 1.
		// Example: an 800 by 600 page gives a scale of 0.2375 and a 190 by 143 preview.
		float maxSize = this.maxSize - 2 * this.margin;
		
		float s1 = Math.max(this.owner.selected.size.width, this.owner.selected.size.height);
		float ss = (s1 > maxSize ? maxSize / s1 : 1);
			
		this.scaledSize.setSize(Math.round(this.owner.selected.size.width * ss), Math.round(this.owner.selected.size.height * ss));
		
		// gridSpacing sets the height of the top band and snapDistance the width of the left
		// column, both scaled like the page.
		this.topHeight = Math.round(this.owner.selected.gridSpacing * ss);
		this.leftWidth = Math.round(this.owner.selected.snapDistance * ss); 
		
		if (this.scaledImage != null) {
			// Releases the old scaled image's resources before a new one replaces it.
			this.scaledImage.flush();
			this.scaledImage = null;
		}
		
		if (this.owner.selected.backgroundImage != null) {
			// Each side is at least 1, since getScaledInstance rejects a size of zero.
			this.scaledImage = this.owner.selected.backgroundImage.getScaledInstance(Math.max(1, Math.round(this.owner.selected.backgroundImage.getWidth(null) * ss)), Math.max(1, Math.round(this.owner.selected.backgroundImage.getHeight(null) * ss)), Image.SCALE_FAST);
		}
		
		this.removeAll();
		
		// one sample entry per page
		Dimension size = new Dimension(this.owner.selected.snapDistance - 8, this.owner.selected.gridMargin);
		this.swatchSize.setSize(this.leftWidth - 4, Math.max(10, Math.round(size.height * ss)));
		
		for (int i = 0; i < this.owner.selected.pageNames.size(); i++) {
			
			ColorSwatch swatch = new ColorSwatch();
			            // Entries stack down the left column one pixel apart, starting 2 pixels
			            // below the top band. Example: a band of 20 and entries 10 high put them
			            // at y 27, 38 and 49.
			            swatch.setBounds(this.margin + 2, this.margin + this.topHeight + 2 + i * (this.swatchSize.height + 1), this.swatchSize.width, this.swatchSize.height);
			this.add(swatch);
		}
		
		this.repaint();
	}
	
	
	
	public final void paint(Graphics g) {
		
		g.setColor(this.owner.selected.backgroundColor);
		g.fillRect(this.margin, this.margin, this.scaledSize.width, this.scaledSize.height);
		
		g.setColor(this.owner.selected.gridColor);
		g.fillRect(this.margin, this.margin, this.scaledSize.width, this.topHeight);
		
		g.setColor(this.owner.selected.guideColor);
		g.fillRect(this.margin, this.margin + this.topHeight, this.leftWidth, this.scaledSize.height - this.topHeight);
		
		g.setColor(Color.black);
		g.drawRect(this.margin, this.margin, this.scaledSize.width - 1, this.scaledSize.height - 1);
		
		// The background image is clipped to the top band, and the full clip is restored before
		// the swatches are painted.
		g.setClip(this.margin, this.margin, this.scaledSize.width, this.topHeight);
			
		if (this.scaledImage != null) {
			g.drawImage(this.scaledImage, this.margin + 1, this.margin + 1, this);
		}
		
		g.setClip(0, 0, this.getWidth(), this.getHeight());
		
		super.paint(g);
	}
	
	final class ColorSwatch extends JComponent implements MouseListener {
		
		private boolean hovered;
		private String label;
		public final ColorSchemePreview owner;
		
		public ColorSwatch() {
			
			this.owner = ColorSchemePreview.this;
			this.hovered = false;
			this.label = "-----";
			this.addMouseListener(this);
		}
		
		
		public final void paint(Graphics g) {
			
			// When not hovered the swatch uses a pageBorderColor fill, pageFillColor text and a
			// textColor outline; when hovered it uses highlightColor, lineColor and
			// selectionColor.
			g.setColor(this.hovered ? ColorSchemePreview.getDialog(this.owner).selected.highlightColor : ColorSchemePreview.getDialog(this.owner).selected.pageBorderColor);
			g.fillRect(0, 0, this.getWidth(), this.getHeight());
			
			g.setColor(this.hovered ? ColorSchemePreview.getDialog(this.owner).selected.lineColor : ColorSchemePreview.getDialog(this.owner).selected.pageFillColor);
			g.drawString(this.label, 3, 7);
			
			g.setColor(this.hovered ? ColorSchemePreview.getDialog(this.owner).selected.selectionColor : ColorSchemePreview.getDialog(this.owner).selected.textColor);
			g.drawRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);
		}
		
		
		public final void mouseClicked(MouseEvent event) {
			
		}
	
		
		public final void mousePressed(MouseEvent event) {
			
		}


		public final void mouseReleased(MouseEvent event) {
			
		}


		public final void mouseEntered(MouseEvent event) {
			this.hovered = true;
			this.repaint();
		}


		public final void mouseExited(MouseEvent event) {
			this.hovered = false;
			this.repaint();
		}
	}
	
	
	public static final ColorSchemeDialog getDialog(ColorSchemePreview component) {
		return component.owner;
	}
}
