package unnamed;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JComboBox;
import javax.swing.plaf.UIResource;

/**
 * Combo box of the installed font families (from AppContext.fontRegistry); its items are
 * NamedFont. Setting a font selects the entry with that name instead of changing the box's own
 * font.
 */
public final class FontPicker extends JComboBox
{
	public FontPicker()
	{
		super();
		String[] families = AppContext.fontRegistry.getFamilies();
		for (int i = 0; i < families.length; i++)
		{
			addItem(new NamedFont(this, new Font(families[i], Font.PLAIN, 12)));
		}
		setMaximumRowCount(16);
		setPreferredSize(new Dimension(130, getPreferredSize().height));
	}

	/**
	 * A font from the look and feel styles the box itself; any other font selects its entry, and
	 * a font with no entry leaves the selection as it is.
	 */
	public final void setFont(Font font)
	{
		if (font == null || font instanceof UIResource)
		{
			super.setFont(font);
			return;
		}
		String name = font.getName();
		for (int i = 0; i < getItemCount(); i++)
		{
			if (((Font)getItemAt(i)).getName().equals(name))
			{
				setSelectedIndex(i);
				return;
			}
		}
	}
}
