package unnamed;

public final class Strings2
{
	/**
	 * Null until assigned; callers index into it directly.
	 */
	public static String[] labels;
}
