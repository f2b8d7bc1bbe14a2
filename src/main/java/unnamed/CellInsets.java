package unnamed;

/**
 * The border a table cell keeps inside its bounds (property code99), one int per side.
 */
public final class CellInsets {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public CellInsets(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public final CellInsets copy() {
        return new CellInsets(left, top, right, bottom);
    }
}
