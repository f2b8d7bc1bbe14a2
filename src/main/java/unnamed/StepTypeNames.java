/*
 * Holds one static names array that is null until assigned.
 */
package unnamed;

public final class StepTypeNames {

   public static String names[];

}
