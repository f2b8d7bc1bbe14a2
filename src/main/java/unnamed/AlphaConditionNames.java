/*
 * Holds one static, publicly assignable String array named entries, shared program-wide.
 */
package unnamed;

public final class AlphaConditionNames {

  public static String entries[];
}
