package unnamed;

public final class Labels3
{
  /**
   * Null until assigned; the ImageLoader constructor does not fill it.
   */
  public static String[] labels;
}
