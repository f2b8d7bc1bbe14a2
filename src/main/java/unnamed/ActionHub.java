package unnamed;

/**
 * Static holders for shared manager instances. Each is null until assigned elsewhere.
 */
public final class ActionHub
{
  public static PrimaryManager primaryManager;
  public static SecondaryManager secondaryManager;
  public static ThirdManager thirdManager;
  public static PatternPanel fourthManager;
  public static FifthManager fifthManager;
  public static SixthManager sixthManager;
  public static MainToolBar seventhManager;
  public static MainFrame2 eighthManager;
}
