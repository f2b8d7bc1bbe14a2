/*
 * Dialog that edits five fields of a settings object in place: gridSpacing and snapDistance
 * through spinners, and grid, guide and background colors through buttons, shown beside a scaled
 * preview. onConfirm loads the object into the controls. After that, each spinner or color change
 * writes all controls back through applyValues and repaints the preview. onCancel writes the
 * values once more, hides the dialog and reopens the previous dialog in the chain.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class ColorSettingsDialog extends ChainedDialog implements ColorChangeListener, ChangeListener
{
	private JSpinner widthSpinner;
	private JSpinner heightSpinner;
	private ColorButton firstColorButton;
	private ColorButton secondColorButton;
	private ColorButton thirdColorButton;
	private PreviewComponent preview;
	/**
	 * When true, change events are applied to the settings; onConfirm clears it while it copies
	 * values into the controls.
	 */
	private boolean updating = true;

	public ColorSettingsDialog(Frame owner, ChainedDialog previous)
	{
		super(owner, true, previous, 14);

		// Both spinners accept 1 to 10000 in steps of 1, and their values are Integer, which
		// applyValues relies on when it casts.
		widthSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 10000, 1));
		widthSpinner.addChangeListener(this);

		heightSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 10000, 1));
		heightSpinner.addChangeListener(this);

		firstColorButton = new ColorButton(this);
		secondColorButton = new ColorButton(this);
		thirdColorButton = new ColorButton(this);

		preview = new PreviewComponent();

		JPanel widthPanel = new JPanel(new GridBagLayout());
		widthPanel.setBorder(BorderFactory.createTitledBorder(ProjectAssistTexts.labels[20]));

		// The one shared AppResources.defaultHolder is reset in full before every add, so a cell's
		// constraints never carry leftovers from the cell before.
		AppResources.defaultHolder.set(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);

		widthPanel.add(new JLabel(ProjectAssistTexts.labels[21]), AppResources.defaultHolder);

		AppResources.defaultHolder.set(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);

		widthPanel.add(widthSpinner, AppResources.defaultHolder);

		AppResources.defaultHolder.set(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);

		widthPanel.add(new JLabel(ProjectAssistTexts.labels[22]), AppResources.defaultHolder);

		AppResources.defaultHolder.set(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);

		widthPanel.add(firstColorButton, AppResources.defaultHolder);

		JPanel heightPanel = new JPanel(new GridBagLayout());
		heightPanel.setBorder(BorderFactory.createTitledBorder(ProjectAssistTexts.labels[23]));

		AppResources.defaultHolder.set(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);

		heightPanel.add(new JLabel(ProjectAssistTexts.labels[24]), AppResources.defaultHolder);

		AppResources.defaultHolder.set(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);

		heightPanel.add(heightSpinner, AppResources.defaultHolder);

		AppResources.defaultHolder.set(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);

		heightPanel.add(new JLabel(ProjectAssistTexts.labels[25]), AppResources.defaultHolder);

		AppResources.defaultHolder.set(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);

		heightPanel.add(secondColorButton, AppResources.defaultHolder);

		JPanel colorPanel = new JPanel(new GridBagLayout());
		colorPanel.setBorder(BorderFactory.createTitledBorder(ProjectAssistTexts.labels[27]));

		AppResources.defaultHolder.set(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);

		colorPanel.add(new JLabel(ProjectAssistTexts.labels[28]), AppResources.defaultHolder);

		AppResources.defaultHolder.set(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);

		colorPanel.add(thirdColorButton, AppResources.defaultHolder);

		AppResources.defaultHolder.set(3, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);

		colorPanel.add(new JPanel(), AppResources.defaultHolder);

		JPanel westPanel = new JPanel(new GridBagLayout());

		AppResources.defaultHolder.set(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);

		westPanel.add(widthPanel, AppResources.defaultHolder);

		AppResources.defaultHolder.set(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(20, 1, 1, 1), 0, 0);

		westPanel.add(heightPanel, AppResources.defaultHolder);

		AppResources.defaultHolder.set(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(20, 1, 1, 1), 0, 0);

		westPanel.add(colorPanel, AppResources.defaultHolder);

		// The last, empty cell fills both ways and takes the leftover height, keeping the three
		// sections at the top.
		AppResources.defaultHolder.set(1, 4, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(1, 1, 1, 1), 0, 0);

		westPanel.add(new JPanel(), AppResources.defaultHolder);

		JPanel eastPanel = new JPanel(new GridBagLayout());

		AppResources.defaultHolder.set(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);

		eastPanel.add(new JLabel(ProjectAssistTexts.labels[26]), AppResources.defaultHolder);

		AppResources.defaultHolder.set(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(1, 1, 1, 1), 0, 0);

		eastPanel.add(new JPanel(), AppResources.defaultHolder);
		// The 10-pixel gap separates the preview, the settings and the label column.
		contentPanel.setLayout(new BorderLayout(10, 0));
		contentPanel.add(preview, BorderLayout.WEST);
		contentPanel.add(westPanel, BorderLayout.CENTER);
		contentPanel.add(eastPanel, BorderLayout.EAST);
		// pack() must run before setLocationRelativeTo so that the final size is known when the
		// dialog is centered on its owner.
		pack();
		setResizable(false);
		setLocationRelativeTo(owner);
	}

	public void show()
	{
		// Recomputes the preview from the current settings before the dialog appears; this reads
		// selected, so selected must already be set, as onConfirm does.
		preview.updatePreview();
		super.show();
	}

	public void onConfirm(PageSettings settings)
	{
		selected = settings;
		// Cleared here because setting widthSpinner fires stateChanged when its value changes;
		// applyValues would then copy heightSpinner's stale value over selected.snapDistance
		// before that value is loaded.
		updating = false;
		widthSpinner.setValue(new Integer(selected.gridSpacing));
		heightSpinner.setValue(new Integer(selected.snapDistance));
		firstColorButton.setBackground(selected.gridColor);
		secondColorButton.setBackground(selected.guideColor);
		thirdColorButton.setBackground(selected.backgroundColor);
		updating = true;
	}

	public void onCancel()
	{
		// Writes the controls into selected once more, then returns to the previous dialog when
		// there is one.
		applyValues();
		setVisible(false);

		if (previous != null)
			previous.show();
	}

	private void applyValues()
	{
		// Copies every control into selected on each call, not only the one that changed; the
		// casts rely on the spinners holding Integer values.
		selected.gridSpacing = ((Integer) widthSpinner.getValue()).intValue();
		selected.gridColor = firstColorButton.getBackground();
		selected.snapDistance = ((Integer) heightSpinner.getValue()).intValue();
		selected.guideColor = secondColorButton.getBackground();
		selected.backgroundColor = thirdColorButton.getBackground();
	}

	public void onColorChanged(Color color, Object source)
	{
		// Skipped while onConfirm is loading values, so loading never writes half-updated state
		// back into selected.
		if (updating)
		{
			applyValues();
			preview.updatePreview();
		}
	}

	public void stateChanged(ChangeEvent e)
	{
		if (updating)
		{
			applyValues();
			preview.updatePreview();
		}
	}

	// Scaled preview of the page with its grid and guide colors
	private final class PreviewComponent extends JComponent
	{
		/**
		 * The component is size by size pixels and the page is drawn margin pixels in from the
		 * top-left corner, which leaves 190 pixels for the page image.
		 */
		private int margin = 5, size = 200;
		private int filledHeight = 0, filledWidth = 0;
		private Dimension imageSize;

		{
			setSize(size, size);
			imageSize = new Dimension(1, 1);
		}

		public Dimension getPreferredSize()
		{
			return getSize();
		}

		public void updatePreview()
		{
			// Pages up to 190 pixels on their longer side draw at scale 1, and larger ones shrink
			// to fit. For example, 760 by 380 gives scale 0.25 and a 190 by 95 image; gridSpacing
			// 40 then becomes a 10-pixel strip and snapDistance 20 a 5-pixel one.
			float available = (float)(size - 2 * margin);
			float largest = (float)Math.max(selected.size.width, selected.size.height);
			float scale = 1.0f;

			if (largest > available)
				scale = available / largest;

			imageSize.setSize(Math.round(selected.size.width * scale),
					Math.round(selected.size.height * scale));

			filledHeight = Math.round(selected.gridSpacing * scale);
			filledWidth = Math.round(selected.snapDistance * scale);
			repaint();
		}

		public void paint(Graphics g)
		{
			// Layers are painted back to front: the background over the whole page, the gridColor
			// strip across the top, the guideColor strip down the left below it, then a black
			// outline.
			g.setColor(selected.backgroundColor);
			g.fillRect(margin, margin, imageSize.width, imageSize.height);

			g.setColor(selected.gridColor);
			g.fillRect(margin, margin, imageSize.width, filledHeight);

			g.setColor(selected.guideColor);
			g.fillRect(margin, margin + filledHeight, filledWidth, imageSize.height - filledHeight);

			g.setColor(Color.black);
			// One pixel is subtracted because drawRect covers an extra pixel on the right and
			// bottom, which keeps the outline inside the page.
			g.drawRect(margin, margin, imageSize.width - 1, imageSize.height - 1);
		}
	}
}
