package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Edits the colour and style overrides held in a ViewState. When the override flag (hidden) is
 * off, it shows SiteProperties values instead. The checkbox, the eight swatches and the style
 * combo all report back to this panel.
 */
public final class ColorSettingsPanel extends JPanel implements EventHandler, ActionListener {
	private ViewState settings;
	private SiteProperties defaults;
	/**
	 * Cleared while setSettings pushes values into the widgets. setSelectedItem on the combo fires
	 * an ActionEvent, and without this guard loading would write straight back into settings.
	 */
	private boolean listening = true;
	private JCheckBox enableBox = new JCheckBox(KeyNames.names[56]);
	private ColorChooserPanel backgroundColor;
	private ColorChooserPanel faceColor;
	private ColorChooserPanel highlightColor;
	private ColorChooserPanel light3dColor;
	private ColorChooserPanel darkShadowColor;
	private ColorChooserPanel shadowColor;
	private ColorChooserPanel arrowColor;
	private ColorChooserPanel trackColor;
	private JComboBox styleCombo;

	public ColorSettingsPanel() {
		super(new BorderLayout());
		enableBox.addActionListener(this);
		backgroundColor = new ColorChooserPanel(this);
		faceColor = new ColorChooserPanel(this);
		highlightColor = new ColorChooserPanel(this);
		light3dColor = new ColorChooserPanel(this);
		darkShadowColor = new ColorChooserPanel(this);
		shadowColor = new ColorChooserPanel(this);
		arrowColor = new ColorChooserPanel(this);
		trackColor = new ColorChooserPanel(this);
		JLabel faceLabel = new JLabel(KeyNames.names[30]);
		faceLabel.setIcon(AppContext.IconLoader.loadIcon("bs_face.jpg"));
		JLabel highlightLabel = new JLabel(KeyNames.names[31]);
		highlightLabel.setIcon(AppContext.IconLoader.loadIcon("bs_highlight.jpg"));
		JLabel light3dLabel = new JLabel(KeyNames.names[32]);
		light3dLabel.setIcon(AppContext.IconLoader.loadIcon("bs_3dlight.jpg"));
		JLabel darkShadowLabel = new JLabel(KeyNames.names[33]);
		darkShadowLabel.setIcon(AppContext.IconLoader.loadIcon("bs_darkshadow.jpg"));
		JLabel shadowLabel = new JLabel(KeyNames.names[34]);
		shadowLabel.setIcon(AppContext.IconLoader.loadIcon("bs_shadow.jpg"));
		JLabel arrowLabel = new JLabel(KeyNames.names[35]);
		arrowLabel.setIcon(AppContext.IconLoader.loadIcon("bs_arrow.jpg"));
		JLabel trackLabel = new JLabel(KeyNames.names[36]);
		trackLabel.setIcon(AppContext.IconLoader.loadIcon("bs_track.jpg"));
		String[] styleNames = { KeyNames.names[38], KeyNames.names[39], KeyNames.names[40], KeyNames.names[41], KeyNames.names[42],
			KeyNames.names[43], KeyNames.names[44], KeyNames.names[45], KeyNames.names[46] };
		styleCombo = new JComboBox(styleNames);
		styleCombo.addActionListener(this);
		JPanel colorPanel = new JPanel(new GridBagLayout());
		colorPanel.setBorder(BorderFactory.createTitledBorder(KeyNames.names[29]));
		// One shared constraints object is reconfigured before every add. GridBagLayout copies the
		// constraints when a component is added, so each component keeps its own values. Rows and
		// columns start at 1.
		AppResources.defaultHolder.set(1, 1, 1, 1, 0.0, 0.0, 17, 2, new Insets(1, 1, 1, 1), 0, 0);
		colorPanel.add(faceLabel, AppResources.defaultHolder);
		AppResources.defaultHolder.set(2, 1, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
		colorPanel.add(faceColor, AppResources.defaultHolder);
		AppResources.defaultHolder.set(1, 2, 1, 1, 0.0, 0.0, 17, 2, new Insets(1, 1, 1, 1), 0, 0);
		colorPanel.add(highlightLabel, AppResources.defaultHolder);
		AppResources.defaultHolder.set(2, 2, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
		colorPanel.add(highlightColor, AppResources.defaultHolder);
		AppResources.defaultHolder.set(1, 3, 1, 1, 0.0, 0.0, 17, 2, new Insets(1, 1, 1, 1), 0, 0);
		colorPanel.add(light3dLabel, AppResources.defaultHolder);
		AppResources.defaultHolder.set(2, 3, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
		colorPanel.add(light3dColor, AppResources.defaultHolder);
		AppResources.defaultHolder.set(1, 4, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
		colorPanel.add(darkShadowLabel, AppResources.defaultHolder);
		AppResources.defaultHolder.set(2, 4, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
		colorPanel.add(darkShadowColor, AppResources.defaultHolder);
		AppResources.defaultHolder.set(1, 5, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
		colorPanel.add(shadowLabel, AppResources.defaultHolder);
		AppResources.defaultHolder.set(2, 5, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
		colorPanel.add(shadowColor, AppResources.defaultHolder);
		AppResources.defaultHolder.set(1, 6, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
		colorPanel.add(arrowLabel, AppResources.defaultHolder);
		AppResources.defaultHolder.set(2, 6, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
		colorPanel.add(arrowColor, AppResources.defaultHolder);
		AppResources.defaultHolder.set(1, 7, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
		colorPanel.add(trackLabel, AppResources.defaultHolder);
		AppResources.defaultHolder.set(2, 7, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
		colorPanel.add(trackColor, AppResources.defaultHolder);
		JPanel optionsPanel = new JPanel(new GridBagLayout());
		optionsPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		AppResources.defaultHolder.set(1, 1, 2, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 10, 1), 0, 0);
		optionsPanel.add(enableBox, AppResources.defaultHolder);
		AppResources.defaultHolder.set(1, 2, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
		optionsPanel.add(new JLabel(KeyNames.names[28]), AppResources.defaultHolder);
		AppResources.defaultHolder.set(2, 2, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
		optionsPanel.add(backgroundColor, AppResources.defaultHolder);
		AppResources.defaultHolder.set(1, 3, 2, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
		optionsPanel.add(new JLabel(KeyNames.names[37]), AppResources.defaultHolder);
		AppResources.defaultHolder.set(1, 4, 2, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 1, 1), 0, 0);
		optionsPanel.add(styleCombo, AppResources.defaultHolder);
		AppResources.defaultHolder.set(1, 5, 2, 1, 0.0, 0.0, 17, 0, new Insets(5, 1, 0, 1), 0, 0);
		optionsPanel.add(colorPanel, AppResources.defaultHolder);
		// The empty filler panel is the only cell given weights of 1.0, so it takes all spare
		// space and keeps the rows above packed together.
		AppResources.defaultHolder.set(1, 6, 2, 1, 1.0, 1.0, 10, 1, new Insets(0, 0, 0, 0), 0, 0);
		optionsPanel.add(new JPanel(), AppResources.defaultHolder);
		add(optionsPanel, "Center");
	}

	/**
	 * settings and defaults must both be non-null, since later events read them without checks.
	 */
	public final void setSettings(ViewState settings, SiteProperties defaults) {
		this.listening = false;
		this.settings = settings;
		this.defaults = defaults;
		// setSelected does not fire an ActionEvent, so the checkbox is updated without touching
		// settings.
		this.enableBox.setSelected(this.settings.hidden);
		this.updateEnabledState();
		// The pairing of swatches to fields here must match the pairing in handle, or a loaded
		// colour would be saved into a different field.
		if (this.settings.hidden) {
			this.backgroundColor.setColor(this.settings.borderColor);
			this.faceColor.setColor(this.settings.panelColor);
			this.highlightColor.setColor(this.settings.highlightColor);
			this.light3dColor.setColor(this.settings.shadowColor);
			this.darkShadowColor.setColor(this.settings.textColor);
			this.shadowColor.setColor(this.settings.disabledColor);
			this.arrowColor.setColor(this.settings.linkColor);
			this.trackColor.setColor(this.settings.backgroundColor);
			// opacity holds a string-table index from 38 to 46, not a combo position, and the
			// entry is matched by its text. The defaults branch uses gridSize the same way.
			this.styleCombo.setSelectedItem(KeyNames.names[this.settings.opacity]);
		} else {
			this.backgroundColor.setColor(defaults.backgroundColor);
			this.faceColor.setColor(defaults.textColor);
			this.highlightColor.setColor(defaults.linkColor);
			this.light3dColor.setColor(defaults.visitedLinkColor);
			this.darkShadowColor.setColor(defaults.borderColor);
			this.shadowColor.setColor(defaults.shadowColor);
			this.arrowColor.setColor(defaults.highlightColor);
			this.trackColor.setColor(defaults.gridColor);
			this.styleCombo.setSelectedItem(KeyNames.names[defaults.gridSize]);
		}
		this.listening = true;
	}

	@Override
	public final void handle(ColorChooserPanel swatch) {
		if (this.listening) {
			if (swatch.equals(this.backgroundColor)) {
				// Only this field goes through a setter; the others are assigned directly.
				this.settings.setBorderColor(new Color(this.backgroundColor.color.getRGB()));
			} else if (swatch.equals(this.faceColor)) {
				this.settings.panelColor = new Color(this.faceColor.color.getRGB());
			} else if (swatch.equals(this.highlightColor)) {
				this.settings.highlightColor = new Color(this.highlightColor.color.getRGB());
			} else if (swatch.equals(this.light3dColor)) {
				this.settings.shadowColor = new Color(this.light3dColor.color.getRGB());
			} else if (swatch.equals(this.darkShadowColor)) {
				this.settings.textColor = new Color(this.darkShadowColor.color.getRGB());
			} else if (swatch.equals(this.shadowColor)) {
				this.settings.disabledColor = new Color(this.shadowColor.color.getRGB());
			} else if (swatch.equals(this.arrowColor)) {
				this.settings.linkColor = new Color(this.arrowColor.color.getRGB());
			} else if (swatch.equals(this.trackColor)) {
				this.settings.backgroundColor = new Color(this.trackColor.color.getRGB());
			}
		}
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		if (this.listening) {
			// Any source other than the checkbox is treated as the style combo.
			if (event.getSource().equals(this.enableBox)) {
				this.settings.hidden = this.enableBox.isSelected();
				if (this.settings.hidden) {
					// Turning overrides on calls copyFrom with the defaults before the controls
					// are enabled.
					this.settings.copyFrom(this.defaults, true, false);
				}
				this.setSettings(this.settings, this.defaults);
			} else {
				// combo entries come from the string table starting at index 38
				this.settings.opacity = (byte) (this.styleCombo.getSelectedIndex() + 38);
			}
		}
	}

	/**
	 * The swatches and the combo are editable only while the override flag is on.
	 */
	private void updateEnabledState() {
		this.backgroundColor.setEnabled(this.settings.hidden);
		this.faceColor.setEnabled(this.settings.hidden);
		this.highlightColor.setEnabled(this.settings.hidden);
		this.light3dColor.setEnabled(this.settings.hidden);
		this.darkShadowColor.setEnabled(this.settings.hidden);
		this.shadowColor.setEnabled(this.settings.hidden);
		this.arrowColor.setEnabled(this.settings.hidden);
		this.trackColor.setEnabled(this.settings.hidden);
		this.styleCombo.setEnabled(this.settings.hidden);
	}
}
