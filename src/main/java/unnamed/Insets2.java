package unnamed;

/**
 * The border a table cell keeps inside its bounds (property code99), one int per side.
 */
public final class Insets2 {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public Insets2(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public final Insets2 copy() {
        return new Insets2(left, top, right, bottom);
    }
}
