/*
 * Shows one color as a clickable swatch, with the panel background set to the color and a tooltip
 * listing its components. A right press opens the shared colors panel's context menu at the click
 * point. Any other press hands the color to AppResources.colorPickTarget when HelpSetup.state is 2
 * and a target is set, and otherwise to the colors panel. Hovering swaps the etched border for an
 * empty one, and leaving restores it.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

public final class ColorSwatchPanel extends JPanel implements MouseListener {

	public Color color;
	/**
	 * Shown while the pointer is outside the swatch; mouseExited puts it back.
	 */
	private Border etchedBorder;
	private Border emptyBorder;

	public ColorSwatchPanel(Color color) {
		this.color = color;

		etchedBorder = BorderFactory.createEtchedBorder(UIManager.getColor("controlShadow"), UIManager.getColor("controlLtHighlight"));
		emptyBorder = BorderFactory.createEmptyBorder();

		// Set properties
		setBorder(etchedBorder);
		setOpaque(true);
		setBackground(this.color);
		// For pure orange this produces the tooltip "RGB: 255,128,0".
		setToolTipText(new StringBuffer("RGB: ").append(color.getRed()).append(",").append(color.getGreen()).append(",").append(color.getBlue()).toString());
		addMouseListener(this);
	}

	// Gerenciamento de eventos do mouse ==========================

	public final void mouseClicked(MouseEvent e) {}

	/**
	 * Seleciona cor
	 */
	public final void mousePressed(MouseEvent e) {
		if (SwingUtilities.isRightMouseButton(e)) {
			AppResources.colorsPanel.showContextMenu(this, e.getX(), e.getY());		
		}
		else {
			// Usuario pediu para obter uma cor?
			if (HelpSetup.state == 2 && AppResources.colorPickTarget != null) {
				AppResources.colorPickTarget.pickColor(color);
				AppContext.viewModeController.setMode((byte) 0);
			}
			else {
				AppResources.colorsPanel.pickColor(color);
			}
		}
	}

	public final void mouseReleased(MouseEvent e) {}

	public final void mouseEntered(MouseEvent e) {
		setBorder(emptyBorder);
		// Cursor colorpicker (conta gotas)
		setCursor(HelpSetup.state == 2 ? Cursors.getPipetteCursor() : Cursor.getDefaultCursor());
	}

	public final void mouseExited(MouseEvent e) {
		setBorder(etchedBorder);
	}
}
