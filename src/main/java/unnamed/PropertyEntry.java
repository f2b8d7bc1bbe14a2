package unnamed;

import java.awt.Color;

public final class PropertyEntry implements SmallIntegers
{
	public Object key;
	public Object value;
	public byte	  flags, dataType;
	
	public PropertyEntry(Object key,
						 byte flags,
						 byte dataType,
						 Object value)
	{
		this.key	   = key;
		this.flags	   = flags;
		this.dataType  = dataType;
		this.value = value;
	}
	
	/**
	 * Text shown for the value, chosen by the property type of the key.
	 */
	public	final String	getDisplayValue()
	{
		// A null value shows as "" whatever the key's type.
		if(value==null) return "";
		Object propertyType;
		
		// A Color in type EIGHT with data type 4 is shown as "r,g,b", for example "255,128,0".
		// Other data types use toString.
		if ((propertyType = AppContext.propertyRegistry.typeOf(key)).equals(EIGHT))
		{
			if (dataType == 4)
			{
				Color color = (Color)value;
				return new StringBuffer(String.valueOf(color.getRed())).
						append(",").
						append(color.getGreen()).
						append(",").
						append(color.getBlue()).
						toString();
			}
			else
				return this.value.toString();
		}
		else if (propertyType.equals(TWO) ||
				 propertyType.equals(ONE) ||
				 propertyType.equals(SEVEN))
			return this.value.toString();
		else if (propertyType.equals(FOUR) ||
				 propertyType.equals(FIVE) ||
				 propertyType.equals(SIX) ||
				 propertyType.equals(NINE) ||
				 propertyType.equals(ELEVEN) ||
				 propertyType.equals(FOURTEEN))
			return AppContext.propertyRegistry.getDisplayName(this.key);
		else if (propertyType.equals(THREE))
			return AppContext.propertyRegistry.getChoices(this.key)[((Byte)this.value).byteValue()];
		else
			return "";
	}
	
	public final String	getTypeName()
	{
		String type = AppContext.propertyRegistry.getDisplayName(key);
		
		// Data type 3 shows the bare name. Other types append their label in parentheses, so
		// dataType must be a valid index into PropertyChangeNames.strings.
		if (this.dataType != 3)
			type = new StringBuffer(String.valueOf(type)).
					append(" (").
					append(PropertyChangeNames.strings[dataType]).
					append(")").
					toString();
	
		return type;
	}
	
	public	final PropertyEntry	copy()
	{
		Object copiedValue;
		
		// Data types 5 to 7 hold Integer values and get a new Integer. All others go through
		// the element factory.
		if((dataType == 5) ||
		   (dataType == 6) ||
		   (dataType == 7))
			copiedValue = new Integer(((Integer)value).intValue());
		else
			copiedValue = AppContext.elementFactory.copyValue(value, null);
		
		return	new PropertyEntry(key, flags, dataType, copiedValue);
	}
	
	/**
	 * Hash code built from key, flags, data type and value, consistent with equals.
	 */
	public final int	hashCode()
	{
		int result = (key == null) ? 0 : key.hashCode();
		result = 31 * result + flags;
		result = 31 * result + dataType;
		result = 31 * result + ((value == null) ? 0 : value.hashCode());
		return result;
	}
	
	/**
	 * Equal only when key, flags, data type and value all match. The argument's key and value must
	 * be non-null.
	 */
	public final boolean	equals(Object toCompare)
	{
		if (toCompare instanceof PropertyEntry)
		{   
			PropertyEntry element = (PropertyEntry)toCompare;
		
			if (element.key.equals(key) &&
				(element.flags == flags) &&
				(element.dataType == dataType) &&
								element.value.equals(value))
				return true;
			else
				return false;
		}
 		else
			return false;		
	}
}
