/*
 * Lets an editor report its current value for a new entry.
 */
package unnamed;

public interface ValueSource {
    Object getValue2();
}
