package unnamed;

/**
 * Holds two objects and two byte codes.
 *
 */
public final class TaggedPair {

	
	public java.lang.Object first;
	public byte typeCode;
	public byte flagCode;
	public java.lang.Object second;
	
	
	/**
	 * The fields are public and mutable. The arguments are stored as given, including nulls.
	 */
	public TaggedPair (Object owner, byte tco, byte fco, Object pair)
	{
		// save objects and codes
		this.first = owner;
		this.typeCode = tco;
		this.flagCode = fco;
		this.second = pair;
	}
	
}
