/*
 * Pairs a label, returned by toString, with a code that isValidCode accepts only when it starts
 * with 1, 2 or 3.
 */
package unnamed;

public final class LabeledValue
{
	public String label;
	private String code;
	
	public LabeledValue(String label, String code)
	{
		this.label=label;
		this.code=code;
	}
	
	public final String toString()
	{
		return label;
	}
	
	public final boolean isValidCode()
	{
		char c;
		if((c = code.charAt(0)) == '1' || c == '2' || c == '3')
		{
			return true;
		} else return false;
	}
}
