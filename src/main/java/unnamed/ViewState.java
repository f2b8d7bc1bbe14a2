/*
 * Holds a set of settings and stores them as a fixed sequence on a DataOutput: an enabled flag,
 * five text fields, a hidden flag, eight colours and an opacity byte. The DataInput constructor
 * reads the same sequence back, so it and writeTo must change together. setDefaults supplies the
 * values for new instances and for unreadable input. copyFrom fills the text group or the colour
 * group from a SiteProperties.
 */
package unnamed;

import java.awt.Color;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class ViewState {
	public boolean enabled;
	public String title;
	public String author;
	public String version;
	public String url;
	public String key;
	public boolean hidden;
	public Color borderColor;
	public Color panelColor;
	public Color highlightColor;
	public Color shadowColor;
	public Color textColor;
	public Color disabledColor;
	public Color linkColor;
	public Color backgroundColor;
	public byte opacity;
	// Fields.

	public ViewState() {
		setDefaults();
	}

	/**
	 * Any failure while reading, including a truncated stream, replaces every field with defaults,
	 * so a partly read state is never kept.
	 */
	public ViewState(DataInput input) {
		super();
		try {
			this.enabled = input.readBoolean();
			this.title = input.readUTF();
			this.author = input.readUTF();
			this.version = input.readUTF();
			this.url = input.readUTF();
			this.key = input.readUTF();
			this.hidden = input.readBoolean();
			// Colours are stored as getRGB ints, and new Color(int) uses only the red, green and
			// blue bits, so colours read back are fully opaque.
			this.borderColor = new Color(input.readInt());
			this.panelColor = new Color(input.readInt());
			this.highlightColor = new Color(input.readInt());
			this.shadowColor = new Color(input.readInt());
			this.textColor = new Color(input.readInt());
			this.disabledColor = new Color(input.readInt());
			this.linkColor = new Color(input.readInt());
			this.backgroundColor = new Color(input.readInt());
			this.opacity = input.readByte();
		}
		catch (Exception exception) {
			setDefaults();
		}
	}

	public final void writeTo(DataOutput output) throws IOException {
		output.writeBoolean(this.enabled);
		// writeUTF needs non-null strings, so every text field must be set before writing;
		// setDefaults uses empty strings.
		output.writeUTF(this.title);
		output.writeUTF(this.author);
		output.writeUTF(this.version);
		output.writeUTF(this.url);
		output.writeUTF(this.key);
		output.writeBoolean(this.hidden);
		output.writeInt(this.borderColor.getRGB());
		output.writeInt(this.panelColor.getRGB());
		output.writeInt(this.highlightColor.getRGB());
		output.writeInt(this.shadowColor.getRGB());
		output.writeInt(this.textColor.getRGB());
		output.writeInt(this.disabledColor.getRGB());
		output.writeInt(this.linkColor.getRGB());
		output.writeInt(this.backgroundColor.getRGB());
		output.writeByte(this.opacity);
		return;
	}

	private void setDefaults() {
		this.enabled = false;
		this.title = "";
		this.author = "";
		this.version = "";
		this.url = "";
		this.key = new String(AppConfig.getCountry());
		this.hidden = false;
		this.borderColor = Color.gray;
		this.panelColor = new Color(210, 210, 210);
		this.highlightColor = new Color(255, 255, 255);
		this.shadowColor = new Color(210, 210, 210);
		this.textColor = new Color(0, 0, 0);
		this.disabledColor = new Color(130, 130, 130);
		this.linkColor = new Color(0, 0, 0);
		this.backgroundColor = new Color(240, 240, 240);
		this.opacity = 38;
		return;
	}

	/**
	 * The two flags copy the text group and the colour group independently. Each colour is rebuilt
	 * from getRGB, so any alpha of the source is dropped.
	 */
	public final void copyFrom(SiteProperties properties, boolean copyText, boolean copyColors) {
		if (copyText) {
			this.title = new String(properties.title);
			this.author = new String(properties.author);
			this.version = new String(properties.copyright);
			this.url = new String(properties.company);
			this.key = new String(properties.defaultFont);
		}
		if (copyColors) {
			this.borderColor = new Color(properties.backgroundColor.getRGB());
			this.panelColor = new Color(properties.textColor.getRGB());
			this.highlightColor = new Color(properties.linkColor.getRGB());
			this.shadowColor = new Color(properties.visitedLinkColor.getRGB());
			this.textColor = new Color(properties.borderColor.getRGB());
			this.disabledColor = new Color(properties.shadowColor.getRGB());
			this.linkColor = new Color(properties.highlightColor.getRGB());
			this.backgroundColor = new Color(properties.gridColor.getRGB());
			this.opacity = properties.gridSize;
		}
		// Copy properties.
		return;
	}

	public final void setBorderColor(Color color) {
        // The new colour is passed straight on to the canvas scroll pane as well as being stored.
        this.borderColor = color;
        AppResources.canvasScrollPane.setBackgroundColor(color);
	}
}
