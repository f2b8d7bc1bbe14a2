/*
 * Holds a copied run of text cells, measuring each one when stored, and hands out per-cell copies
 * so that pastes cannot alter the stored run.
 */
package unnamed;

public final class ClipboardItems {
    private CharCell[] items;

    public ClipboardItems(final ClipboardBridge clipboard, final CharCell[] signs) {
        // Keeps the given array itself.
        this.items = signs;
        final int len = this.items.length;
        for (int index = 0; index < len; index++) {
            AppContext.textLayouter.measureLine(signs[index]);
        }
    }

    public final CharCell[] copyItems() {
        final int len;
        final CharCell[] copy = new CharCell[len = this.items.length];
        for (int index = 0; index < len; index++) {
            copy[index] = this.items[index].copy();
        }
        return copy;
    }
}
