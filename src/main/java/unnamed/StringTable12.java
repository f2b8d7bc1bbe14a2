package unnamed;

public final class StringTable12 {

  /**
   * Stays null until some code assigns it, so readers must run after that.
   */
  public static String entries[];
}
