/*
 * Edits the color and scheme settings of a Project through a Swing panel. The panel holds eight
 * ColorChooserPanel instances, each built with this panel as its handler, and a combo box of nine
 * scheme names. loadSettings pushes the current SiteProperties values into the controls while the
 * updating flag is false, so change callbacks fired during the load are ignored. Afterwards handle
 * and actionPerformed write each user change straight back into that same SiteProperties object,
 * so loadSettings must run before any control is used.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class BevelColorPanel extends JPanel
	implements EventHandler, ActionListener {

	/**
	 * Project last passed to loadSettings; the callbacks change its settings object in place.
	 */
	private Project settings;
	/**
	 * Gate for the callbacks: while false, control events only update the display and nothing is
	 * written back.
	 */
	private boolean updating = true;

	/**
	 * Each chooser gets this panel so it can report a changed color through handle. Which
	 * SiteProperties field a chooser feeds is fixed by the mapping in loadSettings and handle, not
	 * by the field name.
	 */
	private ColorChooserPanel
		captionColor = new ColorChooserPanel(this),
		faceColor = new ColorChooserPanel(this),
		highlightColor = new ColorChooserPanel(this),
		lightColor = new ColorChooserPanel(this),
		darkShadowColor = new ColorChooserPanel(this),
		shadowColor = new ColorChooserPanel(this),
		arrowColor = new ColorChooserPanel(this),
		trackColor = new ColorChooserPanel(this);

	private JComboBox schemeCombo;

	public BevelColorPanel() {
		super(new BorderLayout());
		// Row captions use KeyNames.names entries 30 to 36, in the same order as the bevel
		// choosers placed beside them.
		JLabel faceLbl = new JLabel(KeyNames.names[30]);
		faceLbl.setIcon(AppContext.IconLoader.loadIcon("bs_face.jpg"));
		JLabel highlightLbl = new JLabel(KeyNames.names[31]);
		highlightLbl.setIcon(AppContext.IconLoader.loadIcon("bs_highlight.jpg"));
		JLabel lightLbl = new JLabel(KeyNames.names[32]);
		lightLbl.setIcon(AppContext.IconLoader.loadIcon("bs_3dlight.jpg"));
		JLabel darkShadowLbl = new JLabel(KeyNames.names[33]);
		darkShadowLbl.setIcon(AppContext.IconLoader.loadIcon("bs_darkshadow.jpg"));
		JLabel shadowLbl = new JLabel(KeyNames.names[34]);
		shadowLbl.setIcon(AppContext.IconLoader.loadIcon("bs_shadow.jpg"));
		JLabel arrowLbl = new JLabel(KeyNames.names[35]);
		arrowLbl.setIcon(AppContext.IconLoader.loadIcon("bs_arrow.jpg"));
		JLabel trackLbl = new JLabel(KeyNames.names[36]);
		trackLbl.setIcon(AppContext.IconLoader.loadIcon("bs_track.jpg"));
		//bevelScheme selection
		String[] schemes = {
			KeyNames.names[38],
			KeyNames.names[39],
			KeyNames.names[40],
			KeyNames.names[41],
			KeyNames.names[42],
			KeyNames.names[43],
			KeyNames.names[44],
			KeyNames.names[45],
			KeyNames.names[46]
			};
		// The nine entries are KeyNames.names 38 to 46 in order, so a list index plus 38 gives the
		// names index; actionPerformed and loadSettings both rely on this.
		schemeCombo = new JComboBox(schemes);
		schemeCombo.addActionListener(this);
		JPanel bevelPanel = new JPanel(new GridBagLayout());
		bevelPanel.setBorder(BorderFactory.createTitledBorder(
				KeyNames.names[29]));
		// One shared constraints object is reset before every add. This works because
		// GridBagLayout stores a copy of the constraints when a component is added. Labels go in
		// column 1 and choosers in column 2, one row each from 1 to 7.
		AppResources.defaultHolder.set(
			1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL, new Insets(1,1,1,1), 0, 0
			);
		bevelPanel.add(faceLbl, AppResources.defaultHolder);

		AppResources.defaultHolder.set(
			2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(1,1,1,1), 0, 0
			);
		bevelPanel.add(faceColor, AppResources.defaultHolder);
		AppResources.defaultHolder.set(
			1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL, new Insets(1,1,1,1), 0, 0
			);
		bevelPanel.add(highlightLbl, AppResources.defaultHolder);

		AppResources.defaultHolder.set(
			2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(1,1,1,1), 0, 0
			);
		bevelPanel.add(highlightColor, AppResources.defaultHolder);
		AppResources.defaultHolder.set(
			1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.HORIZONTAL, new Insets(1,1,1,1), 0, 0
			);
		bevelPanel.add(lightLbl, AppResources.defaultHolder);
		
		AppResources.defaultHolder.set(
			2, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(1,1,1,1), 0, 0
			);
		bevelPanel.add(lightColor, AppResources.defaultHolder);
		AppResources.defaultHolder.set(
			1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(1,1,1,1), 0, 0
			);
		bevelPanel.add(darkShadowLbl, AppResources.defaultHolder);
		
		AppResources.defaultHolder.set(
			2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(1,1,1,1), 0, 0
			);
		bevelPanel.add(darkShadowColor, AppResources.defaultHolder);
		AppResources.defaultHolder.set(
			1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(1,1,1,1), 0, 0
			);
		bevelPanel.add(shadowLbl, AppResources.defaultHolder);
		
		AppResources.defaultHolder.set(
			2, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(1,1,1,1), 0, 0
			);
		bevelPanel.add(shadowColor, AppResources.defaultHolder);
		AppResources.defaultHolder.set(
			1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(1,1,1,1), 0, 0
			);
		bevelPanel.add(arrowLbl, AppResources.defaultHolder);

		AppResources.defaultHolder.set(
			2, 6, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(1,1,1,1), 0, 0
			);
		bevelPanel.add(arrowColor, AppResources.defaultHolder);
		AppResources.defaultHolder.set(
			1, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(1,1,1,1), 0, 0
			);
		bevelPanel.add(trackLbl, AppResources.defaultHolder);
		
		AppResources.defaultHolder.set(
			2, 7, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(1,1,1,1), 0, 0
			);
		bevelPanel.add(trackColor, AppResources.defaultHolder);
		JPanel mainPanel = new JPanel(new GridBagLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		AppResources.defaultHolder.set(
			1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(1,1,1,1), 0, 0
			);
		mainPanel.add(
			new JLabel(KeyNames.names[28]), 
			AppResources.defaultHolder
			);

		AppResources.defaultHolder.set(
			2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(1,1,1,1), 0, 0
			);
		mainPanel.add(captionColor, AppResources.defaultHolder);
		// The scheme label and the combo below it span both columns of the main grid.
		AppResources.defaultHolder.set(
			1, 2, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(1,1,1,1), 0, 0
			);
		mainPanel.add(
			new JLabel(KeyNames.names[37]), 
			AppResources.defaultHolder
			);
		AppResources.defaultHolder.set(
			1, 3, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(1,1,1,1), 0, 0
			);
		mainPanel.add(schemeCombo, AppResources.defaultHolder);
		// A 5 pixel top inset separates the bevel group from the combo above it.
		AppResources.defaultHolder.set(
			1, 4, 2, 1, 0.0, 0.0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(5,1,0,1), 0, 0
			);
		mainPanel.add(bevelPanel, AppResources.defaultHolder);
		// An empty panel with weight 1.0 and fill BOTH takes all spare space, which keeps the real
		// controls packed at the top left.
		AppResources.defaultHolder.set(
			1, 5, 2, 1, 1.0, 1.0, GridBagConstraints.CENTER,
			GridBagConstraints.BOTH, new Insets(0,0,0,0), 0, 0
			);
		mainPanel.add(new JPanel(), AppResources.defaultHolder);
	
		add(mainPanel, BorderLayout.CENTER);
	}

	public final void loadSettings(final Project settings) {
		// Cleared first so the setColor and setSelectedItem calls below do not write the same
		// values back; JComboBox fires actionPerformed when its selection changes.
		updating = false;
		this.settings = settings;
		final SiteProperties sp = this.settings.settings;
		captionColor.setColor(sp.backgroundColor);
		faceColor.setColor(sp.textColor);
		highlightColor.setColor(sp.linkColor);
		lightColor.setColor(sp.visitedLinkColor);
		darkShadowColor.setColor(sp.borderColor);
		shadowColor.setColor(sp.shadowColor);
		arrowColor.setColor(sp.highlightColor);
		trackColor.setColor(sp.gridColor);
		// gridSize holds the names index, not the list index; for example, a gridSize of 40
		// selects the third scheme.
		schemeCombo.setSelectedItem(KeyNames.names[this.settings.settings.gridSize]);
		// Re-armed only after every control shows the loaded values.
		updating = true;

	}

	/**
	 * Identifies the chooser by equals and copies its color into the matching SiteProperties
	 * field; a source that is none of the eight is ignored.
	 */
	public final void handle(final ColorChooserPanel source) {
		if(updating) {
			//process resulting color
			if(source.equals(captionColor)) {
				// The caption color goes through setBackgroundColor, while the other seven are
				// assigned as fields. Each value is rebuilt from getRGB, which gives a separate,
				// fully opaque Color because the int constructor drops alpha.
				settings.settings.setBackgroundColor(new java.awt.Color(captionColor.color.getRGB()));
			}
			else if(source.equals(faceColor)) {
				settings.settings.textColor = new java.awt.Color(faceColor.color.getRGB());
			}
			else if(source.equals(highlightColor)) {
				settings.settings.linkColor = new java.awt.Color(highlightColor.color.getRGB());
			}
			else if(source.equals(lightColor)) {
				settings.settings.visitedLinkColor = new java.awt.Color(lightColor.color.getRGB());
			}
			else if(source.equals(darkShadowColor)) {
				settings.settings.borderColor = new java.awt.Color(darkShadowColor.color.getRGB());
			}
			else if(source.equals(shadowColor)) {
				settings.settings.shadowColor = new java.awt.Color(shadowColor.color.getRGB());
			}
			else if(source.equals(arrowColor)) {
				settings.settings.highlightColor = new java.awt.Color(arrowColor.color.getRGB());
			}
			else if(source.equals(trackColor)) {
				settings.settings.gridColor = new java.awt.Color(trackColor.color.getRGB());
			}
		}
	}

	//ActionListener implementation
	public final void actionPerformed(final ActionEvent e) {
		if(updating) {
			// Stores the list index plus 38: the first scheme stores 38 and the last, index 8,
			// stores 46, so every value fits in a byte.
			settings.settings.gridSize = (byte) (schemeCombo.getSelectedIndex()+38);
		}
	}
}
