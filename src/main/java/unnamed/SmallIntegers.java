package unnamed;

/**
 * The value type codes of the element properties, ZERO to NINETEEN. Compare them with equals.
 */
public interface SmallIntegers {
	public static final Integer
		ZERO = new Integer(0),
		ONE = new Integer(1),
		TWO = new Integer(2),
		THREE = new Integer(3),
		FOUR = new Integer(4),
		FIVE = new Integer(5),
		SIX = new Integer(6),
		SEVEN = new Integer(7),
		EIGHT = new Integer(8),
		NINE = new Integer(9),
		TEN = new Integer(10),
		ELEVEN = new Integer(11),
		TWELVE = new Integer(12),
		THIRTEEN = new Integer(13),
		FOURTEEN = new Integer(14),
		FIFTEEN = new Integer(15),
		SIXTEEN = new Integer(16),
		SEVENTEEN = new Integer(17),
		EIGHTEEN = new Integer(18),
		NINETEEN = new Integer(19);
}
