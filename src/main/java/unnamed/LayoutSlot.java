/*
 * A rectangle with a row and column, plus an editor reference that copy leaves unset and sameAs
 * ignores. copy gives the new slot its own Rectangle, so moving the copy leaves the original where
 * it was. move shifts by offsets: (10,20) moved by (5,-3) ends at (15,17).
 */
package unnamed;

import java.awt.Rectangle;

public final class LayoutSlot {
    public Rectangle bounds;
    public short row;
    public short column;
    public RectangleSequenceDialog.ItemFrame editor;

    public LayoutSlot(final Rectangle bounds, final short row, final short column) {
        this.bounds = bounds;
        this.row = row;
        this.column = column;
    }

    public final LayoutSlot copy() {
        return new LayoutSlot(new Rectangle(this.bounds), this.row, this.column);
    }

    public final boolean sameAs(final LayoutSlot layoutSlot) {
        return layoutSlot.row == this.row && layoutSlot.column == this.column && layoutSlot.bounds.equals(this.bounds);
    }

    public final void move(final int n, final int n2) {
        this.bounds.setLocation(this.bounds.x + n, this.bounds.y + n2);
    }
}
