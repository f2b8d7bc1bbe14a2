/*
 * Lets implementors report a width and a height through two getters.
 */
package unnamed;

public interface SizedItem {

    int getWidth2();

    int getHeight2();
}
