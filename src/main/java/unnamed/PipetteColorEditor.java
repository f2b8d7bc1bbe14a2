/*
 * Edits a Color table value through a row made of an r,g,b text label, a swatch and a pipette
 * icon; the swatch background holds the value. Pressing the pipette makes this panel the
 * colorPickTarget and switches the view mode, so a picked color can arrive through pickColor.
 * Pressing the swatch or the label opens ColorPopup on this panel instead. pickColor stores the
 * color and ends editing through the owning TableCellEditor.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;

public final class PipetteColorEditor extends NoRepaintPanel implements ValueEditor, MouseListener, 
    ColorableComponent, ColorPickTarget {

	private TableCellEditor editor;

	private JLabel pipetteLabel;

	private JLabel swatch;

	private JLabel valueLabel;
	

	public PipetteColorEditor(TableCellEditor editor) {
		super(new BorderLayout());
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));

		this.editor = editor;

		swatch = new JLabel();
        swatch.setOpaque(true);
        swatch.setBorder(BorderFactory.createEtchedBorder(UIManager.getColor("controlHighlight"),
		UIManager.getColor("controlShadow")));
        swatch.setPreferredSize(new Dimension(25, 14));
		swatch.setFocusable(false);
        swatch.addMouseListener(this);

        pipetteLabel = new JLabel(AppContext.IconLoader.loadIcon("pipette.gif"));
        pipetteLabel.setPreferredSize(new Dimension(14, 14));
        pipetteLabel.addMouseListener(this);

		JPanel swatchPanel = new JPanel(new BorderLayout());
        swatchPanel.setOpaque(false);
		swatchPanel.add(swatch, BorderLayout.CENTER);
		swatchPanel.add(pipetteLabel, BorderLayout.EAST);

		valueLabel = new JLabel();
        valueLabel.addMouseListener(this);
		add(valueLabel, BorderLayout.CENTER);
		add(swatchPanel, BorderLayout.EAST);

        // Starts white, so the swatch and text show a color before any value is set.
        setColor(Color.white);
	}

	// listens to the mouse on the swatch, the pipette and the value label
	public final void mousePressed(MouseEvent e) {
		// Registers this editor as colorPickTarget before switching tools, so the chosen color can be
		// delivered here.
		if (e.getSource().equals(pipetteLabel)) {
            AppResources.colorPickTarget = this;
			AppContext.viewModeController.setMode((byte) 2);
			return;
		}
		ColorPopup.show(this);
	}

	public final void mouseEntered(MouseEvent e) {
	}
	public final void mouseExited(MouseEvent e) {
	}
	public final void mouseReleased(MouseEvent e) {
	}
	public final void mouseClicked(MouseEvent e) {
	}

	// sets the swatch color and stops editing
	public final void pickColor(Color c) {
        setColor(c);
		editor.stopCellEditing();
	}

	// returns the swatch color
	public final Color getColor() {
        return swatch.getBackground();
	}
	// sets the swatch color
	public final void setColor(Color c) {
        swatch.setBackground(c);
        valueLabel.setText(new StringBuffer().append(c.getRed())
            .append(",").append(c.getGreen())
            .append(",").append(c.getBlue()).toString());
	}

	public final JComponent getComponent() { return this; }
	// stops editing
	public final void reset() {
		editor.stopCellEditing();
	}
	/**
	 * Casts straight to Color, so a value of any other type throws ClassCastException.
	 */
	public final void setValue2(Object value) {
        setColor((Color)value);
	}
	/**
	 * Reads the swatch background, the same value setColor stored.
	 */
	public final Object getValue3() {
        return getColor();
	}
	public final JComponent getSwatch() { return swatch; }
}
