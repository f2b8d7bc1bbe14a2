/*
 * Undoable edit that shifts one int property of every listed model by a per-model amount: redo
 * adds deltas[i] to items.get(i) and undo subtracts it. Each changed model then has its view
 * bounds synced and its links cleared. deltas must hold at least items.size entries.
 */
package unnamed;

public class DeltaEdit extends AbstractEdit {
   public ComponentModelList items;
    public int[] deltas;
    public Object target;

    public DeltaEdit(ComponentModelList items, int[] deltas, Object target) {
        this.items = items;
        this.deltas = deltas;
        this.target = target;
    }

    /**
     * Subtracting rather than restoring a saved value relies on the property being unchanged since
     * the redo.
     */
    public void undo() {
        super.undo();
        for (int i = 0; i < items.size; i++) {
            int value = items.get(i).getInt(target);
            items.get(i).setIntProperty(target, value - deltas[i]);
            items.get(i).syncViewBounds();
            AppContext.arrangeActions.clearLinks(items.get(i), true);
        }
    }

    public void redo() {
        super.redo();
        for (int i = 0; i < items.size; i++) {
            int value = items.get(i).getInt(target);
            items.get(i).setIntProperty(target, value + deltas[i]);
            items.get(i).syncViewBounds();
            AppContext.arrangeActions.clearLinks(items.get(i), true);
        }
    }

    public String getPresentationName() {
        return "XYWH";
    }

    public void applyTo(ComponentModel item) {
        items.replace(item);
    }

    public final void die() {
        super.die();
        items.clear();
    }
}
