/*
 * Mutable holder for one red, green and blue triple; the boolean argument is not used.
 */
package unnamed;

public final class RgbValue {

	public int r;
	public int g;
	public int b;

	public RgbValue(int r, int g, int b, boolean unused) {
		this.r = r;
		this.g = g;
		this.b = b;
	}
}
