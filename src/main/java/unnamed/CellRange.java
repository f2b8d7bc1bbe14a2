/*
 * Describes a rectangular block of grid cells by its first column and row and its column and row
 * counts, paired with a pixel Rectangle. The contains and isLast tests answer per column or per
 * row. The DataInput constructor reads the same five-part layout that write emits.
 */
package unnamed;

import java.awt.Rectangle;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class CellRange {
    public int left;
    public int top;
    public int width;
    public int height;
    public Rectangle bounds;


    public CellRange(int left, int top, int width, int height, Rectangle bounds) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.bounds = bounds;
    }


    public boolean containsX(int cellX) {
        // Half-open span from left up to left + width - 1: for left 2 and width 3 it holds 2, 3
        // and 4. The first test keeps left itself inside even when width is 0.
        return (left == cellX) || ((cellX > left) && ((left + width) > cellX));
    }


    public boolean isLastX(int cellX) {
        return ((left + width - 1) == cellX);
    }


    public boolean containsY(int cellY) {
        return (top == cellY) || ((cellY > top) && ((top + height) > cellY));
    }


    public boolean isLastY(int cellY) {
        return ((top + height - 1) == cellY);
    }


    public CellRange copy() {
        // Bounds must be non-null; the new Rectangle keeps the copy's bounds from being shared
        // with this range.
        return new CellRange(left, top, width, height, new Rectangle(bounds));
    }


    public CellRange(DataInput in) throws IOException {
        // Fields are read in the order that write puts them out, so changing one side alone breaks
        // every stored range.
        left = in.readInt();
        top = in.readInt();
        width = in.readInt();
        height = in.readInt();
        bounds = AppContext.projectLoader.readRectangle(in);
    }


    public void write(DataOutput out) throws IOException {
        out.writeInt(left);
        out.writeInt(top);
        out.writeInt(width);
        out.writeInt(height);
        AppContext.templateManager.writeRectangle(out, bounds);
    }
}
