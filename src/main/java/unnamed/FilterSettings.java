/*
 * Mutable holder for five filter parameters that can be duplicated with copy, overwritten in place
 * with copyFrom and compared field by field with equals.
 */
package unnamed;

public final class FilterSettings
{
	public boolean active = false;
	/**
	 * A new instance starts inactive with level -2 and the other values zero or false.
	 */
	public byte level = -2;
	public byte offset = 0;
	public byte strength = 0;
	public boolean inverted = false;

	public FilterSettings()
	{
	}

	public FilterSettings(boolean active, byte level, byte offset, byte strength, boolean inverted)
	{
		this.active = active;
		this.level = level;
		this.offset = offset;
		this.strength = strength;
		this.inverted = inverted;
	}

	public FilterSettings copy()
	{
		FilterSettings temp = new FilterSettings();
		temp.active = active;
		temp.level = level;
		temp.offset = offset;
		temp.strength = strength;
		temp.inverted = inverted;
		return temp;
	}

	public void copyFrom(FilterSettings source)
	{
		active = source.active;
		level = source.level;
		offset = source.offset;
		strength = source.strength;
		inverted = source.inverted;
	}

	public boolean equals(Object obj)
	{
		FilterSettings setting = null;

		// Any argument that is not a FilterSettings, null included, fails the instanceof test and
		// returns false.
		if ((obj instanceof FilterSettings) && (setting = (FilterSettings) obj).active == active
				&& setting.level == level && setting.offset == offset
				&& setting.strength == strength && setting.inverted == inverted)
			return true;
		else
			return false;
	}
}
