/*
 * Tests a rectangle, copied from the constructor argument, against a text model's glyph bounds and
 * against an item list that callers fill.
 */
package unnamed;

import java.awt.Rectangle;

public final class RegionChecker {
    public GlyphList items;
    public Rectangle bounds;

    public RegionChecker(Rectangle region) {
        bounds = new Rectangle(region);
        items = new GlyphList(50);
    }

    /**
     * Empty items are first trimmed from the end of the list. The result is false only when some
     * glyph bounds fully contain the region and at least one item is non-empty; in every other
     * case, including an empty list, it is true.
     */
    public final boolean isClear(TextModel textModel) {
        while (items.count > 0 && items.get(items.count - 1).isEmpty()) {
            items.removeAt(items.count - 1);
        }
        if (items.count == 0) {
            return true;
        }
        boolean overlapsGlyph = false;
        for (int i = 0; i < textModel.glyphBounds.length; i++) {
            if (textModel.glyphBounds[i].contains(bounds)) {
                overlapsGlyph = true;
                break;
            }
        }
        if (overlapsGlyph) {
            for (int i = 0; i < items.count; i++) {
                if (!items.get(i).isEmpty()) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }
}
