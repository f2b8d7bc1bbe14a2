/*
 * Holds the eight colors and font size of the Alloy look and feel, loads them from data/laf at
 * construction or falls back to preset 13, and can switch to built-in presets, save them back,
 * install them into UIManager and push the result to open windows. The file is a Java object
 * stream of eight color ints in field order followed by the font size, so saveSettings must write
 * exactly the order the constructor reads. New colors reach the screen only after
 * installLookAndFeel has put them into UIManager and refreshUI has updated existing components.
 */
package unnamed;

import com.incors.plaf.alloy.AlloyLookAndFeel;
import com.incors.plaf.alloy.AlloyTheme;
import com.incors.plaf.alloy.themes.CustomFontTheme;
import com.incors.plaf.alloy.themes.custom.CustomThemeFactory;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

public final class ThemeSettings {
	public Color contrastColor;
	public Color standardColor;
	public Color arrowColor;
	public Color frameColor;
	public Color desktopColor;
	public Color selectionColor;
	public Color rolloverColor;
	public Color highlightColor;
	/**
	 * Font size in force since loading: fontSize may be changed, but only this value is used when
	 * installing the look and feel, so a new size takes effect after it is saved and read back on
	 * the next construction.
	 */
	private int activeFontSize;
	public int fontSize;

	public ThemeSettings() {
		FileInputStream stream = null;
		try {
			File settings = new File(
			                  "data", "laf");
			stream = new FileInputStream(settings);
			ObjectInputStream input = new ObjectInputStream(
			                                           stream);
			this.contrastColor = new Color(input.readInt());
			this.standardColor = new Color(input.readInt());
			this.arrowColor = new Color(input.readInt());
			this.frameColor = new Color(input.readInt());
			this.desktopColor = new Color(input.readInt());
			this.selectionColor = new Color(input.readInt());
			this.rolloverColor = new Color(input.readInt());
			this.highlightColor = new Color(input.readInt());
			try {
				// An IOException on this last read, such as end of file when the stored data holds
				// only the colors, keeps the colors and uses size 9.
				this.activeFontSize = this.fontSize = input.readInt();
			} catch (IOException ioex) {
				this.activeFontSize = this.fontSize = 9;
			}
			input.close();
		} catch (Exception ex) {
			// Any other failure, such as a missing file or too few colors, falls back to preset 13
			// for the colors.
			applyTheme((byte) 13);
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException ioex) {}
			}
		}
	}

	/**
	 * Each recognised id (13, 14, 15, 16, 22, 23, 24) sets six colors directly, and arrow and
	 * desktop then copy contrast and standard; an unknown id only recopies those two, e.g.
	 * applyTheme(0) sets arrowColor to the current contrastColor.
	 */
	public final void applyTheme(byte theme) {
		switch (theme) {
			case 13 :
				this.contrastColor = new Color(0x97, 0xB6, 0xE0); // blue
				this.standardColor = new Color(0xF1, 0xF0, 0xE3);
				this.frameColor = new Color(0x5A, 0x90, 0xDA);
				this.selectionColor =
					new Color(0x60, 0x80, 0xAC);

				this.rolloverColor =
					new Color(0xFF, 0xCF, 0x31);

				this.highlightColor = new Color(
				                  0xF9, 0xE0, 0x25);
				break;

			case 14 :
				this.contrastColor = new Color(
				                  0xB4, 0xBE, 0xC2); // gray
				this.standardColor = new Color(
				                  0xEE, 0xEC, 0xE8);
				this.frameColor = new Color(
				                  0x84, 0x90, 0x96);
				this.selectionColor =
					new Color(0x6A, 0x72, 0x76);

				this.rolloverColor =
					new Color(0xEA, 0xB6, 0x46);

				this.highlightColor = new Color(
				                  0xFA, 0xD6, 0x8A);
				break;

			case 15 :
				this.contrastColor = new Color(0x8E,
				                  0xCA, 0xFB); // blue
				this.standardColor = new Color(
				                  0xF5, 0xF6, 0xF7);
				this.frameColor = new Color(0x8A,
				                  0xC2, 0xF2);
				this.selectionColor =
					new Color(0x6C, 0xAA, 0xD6);

				this.rolloverColor =
					new Color(0x79, 0xC0, 0xFF);

				this.highlightColor = new Color(
				                  0xB2, 0xD8, 0xFF);
				break;

			case 16 :
				this.contrastColor = new Color(0xB4,
				                  0xCD, 0x8C); // olive
				this.standardColor = new Color(
				                  0xE8, 0xE8, 0xE4);
				this.frameColor = new Color(0x90,
				                  0xAE, 0x60);
				this.selectionColor =
					new Color(0x64, 0x80, 0x40);

				this.rolloverColor =
					new Color(0xE1, 0x98, 0x57);

				this.highlightColor = new Color(
				                  0xE1, 0xE2, 0xA3);
				break;

			case 22 :
				this.contrastColor = new Color(0x81, 0xA1,
				                  0xB6);
				this.standardColor = new Color(
				                  0xE7, 0xE7, 0xE7);
				this.frameColor = new Color(0xE7,
				                  0xE7, 0xE7);
				this.selectionColor =
					new Color(0x87, 0xA5, 0xBD);

				this.rolloverColor =
					new Color(0x87, 0xA5, 0xBD);

				this.highlightColor = new Color(
				                  0x92, 0xB6, 0xCE);
				break;

			case 23 :
				this.contrastColor = new Color(0xC7,
				                  0xD1, 0xDD);
				this.standardColor = new Color(
				                  0xE8, 0xEB, 0xF0);
				this.frameColor = new Color(0xAE,
				                  0xC0, 0xE6);
				this.selectionColor =
					new Color(0x68, 0x7A, 0xA0);

				this.rolloverColor =
					new Color(0x7C, 0x8E, 0xB4);

				this.highlightColor = new Color(
				                  0xAE, 0xC0, 0xE6);
				break;

			case 24 :
				this.contrastColor = new Color(0xF0,
				                  0xDB, 0x98);
				this.standardColor = new Color(
				                  0xEF, 0xF1, 0xDE);
				this.frameColor = new Color(0xB4,
				                  0xC7, 0xA0);
				this.selectionColor =
					new Color(0xB4, 0xC7, 0xA0);

				this.rolloverColor =
					new Color(0xB4, 0xC7, 0x70);

				this.highlightColor = new Color(
				                  0xBE, 0xD1, 0xAC);
				break;

			default :
				break;
		}

		this.arrowColor = this.contrastColor;
		this.desktopColor = this.standardColor;
	}

	public final void saveSettings() {
		FileOutputStream stream = null;
		try {
			stream = new FileOutputStream(
			                                                            new File(
			                                                                            "data",
			                                                                            "laf"));
			ObjectOutputStream output = new ObjectOutputStream(
			                                            stream);

			// Colors are written with getRGB and read back with new Color(int), which ignores the
			// alpha byte, so they come back opaque; a null color throws here and is swallowed
			// below, leaving a partly written file.
			output.writeInt(this.contrastColor.getRGB());
			output.writeInt(this.standardColor.getRGB());
			output.writeInt(this.arrowColor.getRGB());
			output.writeInt(this.frameColor.getRGB());
			output.writeInt(this.desktopColor.getRGB());
			output.writeInt(this.selectionColor.getRGB());
			output.writeInt(this.rolloverColor.getRGB());
			output.writeInt(this.highlightColor.getRGB());
			output.writeInt(this.fontSize);
			// Closing the object stream also closes the file stream; the finally block covers the
			// paths where an exception skips this line.
			output.close();
		} catch (Exception ex) {
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException ioex) {}
			}
		}
	}

	public final void installLookAndFeel() {
		try {
			/* Build a custom Theme for Alloy */
			String[] fonts = new String[]{
			                  "Arial", "Verdana", "SansSerif", "Tahoma"};

			CustomFontTheme customFont =
				new CustomFontTheme(
				                  fonts, this.activeFontSize, this.activeFontSize);

			AlloyTheme alloyTheme = CustomThemeFactory.createTheme(
			                  this.contrastColor, this.standardColor, this.arrowColor,
			                  this.frameColor, this.desktopColor,
			                  this.selectionColor, this.rolloverColor,
			                  this.highlightColor, customFont);

			UIManager.setLookAndFeel(new AlloyLookAndFeel(alloyTheme));

			UIDefaults defaults = UIManager.getDefaults();

			// These class names replace Alloy's delegates for eight component kinds; they are
			// registered after setLookAndFeel so UIs created or updated from now on use them.
			defaults.put("ToolBarUI", AlloyBackgroundToolBarUI.class.getName());

			defaults.put("LabelUI", ThemedLabelUI.class.getName());

			defaults.put("MenuItemUI", OpaqueMenuItemUI.class.getName());

			defaults.put("CheckBoxMenuItemUI", OpaqueCheckBoxMenuItemUI.class.getName());

			defaults.put("MenuUI", ArrowMenuUI.class.getName());

			defaults.put("PopupMenuUI", AnimatedPopupMenuUI.class.getName());

			defaults.put("ButtonUI", StyledButtonUI.class.getName());

			defaults.put("ProgressBarUI", ProgressBarUI.class.getName());

			// The raw colors are also published under underscore keys so other code can look them
			// up through UIManager.
			UIManager.put("_contrast", this.contrastColor);
			UIManager.put("_standard", this.standardColor);
			UIManager.put("_arrow", this.arrowColor);
			UIManager.put("_frame", this.frameColor);
			UIManager.put("_desktop", this.desktopColor);
			UIManager.put("_selection", this.selectionColor);
			UIManager.put("_rollover", this.rolloverColor);
			UIManager.put("_highlight", this.highlightColor);
		} catch (Exception ex) {
			// An error is only printed; steps before it stay in effect, e.g. if setLookAndFeel
			// succeeds but a later put fails, Alloy runs without all of the overrides.
			ex.printStackTrace();
		}
	}

	/**
	 * Pushes the currently installed look and feel into the main window, the progress dialog and
	 * each dialog class's own refresh hook, in the order listed.
	 */
	public final void refreshUI() {
		/* Global Alloy System Settings */
		AlloyLookAndFeel.updateAllUIs();

		/* Main Frame */
		SwingUtilities.updateComponentTreeUI(AppResources.mainWindow);

		OptionsDialog2.refreshUI();
		SwingUtilities.updateComponentTreeUI(AppResources.progressDialog);

		TransferManager.refreshUI();

		ThumbnailDialog.refreshUI();

		TileGridDialog.refreshUI();

		SymbolPickerDialog.refreshLookAndFeel();

		TextEditor.refreshUI();

		PageEditorDialog.refreshUI();

		ColorDialog.refreshUI();

		LayerManagerDialog.refreshUI();

		PreferencesDialog.refreshLookAndFeel();

		PreviewPanel.refreshUi();

		PatternDialog.refreshUI();

		OptionDialog.refreshUI();

		CommandDispatcher.refreshUI();

		// Read after the UI updates so it follows the newly installed defaults; building a new
		// Color from the three channels stores an opaque plain Color rather than the UIManager's
		// object.
		AppResources.shadowColor = new Color(
		                  UIManager.getColor("controlDkShadow").getRed(),
		                  UIManager.getColor("controlDkShadow").getGreen(),
		                  UIManager.getColor("controlDkShadow").getBlue());

		AppResources.appStarter.refreshUi();

		FileSaveChooser.refreshUI();
		AppResources.fileChooser.refreshUi();
		FileDialogs.refreshUI();
		ImageFileChooser.refreshUI();
		ImageChooser.refreshUI();
		ActionListDialog.refreshAll();
		ColorPopup.markDirty();
		PageInfoDialog.refreshUI();
		TreeSelectionDialog.refreshUI();
		ConnectionDialog2.refreshUi();
		ServerInfoDialog.refreshUI();
		ProgressDialog.refreshLookAndFeel();
		ActionEditorDialog.refreshUI();
		SpinnerDialog2.refreshUI();

		// Only a request to the JVM; the method works the same if it is ignored.
		System.gc();
	}
}
