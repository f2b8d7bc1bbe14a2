/*
 * Tracks which of a list of named values are selected, using parallel arrays indexed alike. The
 * constructor snapshots the starting selection so that resetSelection can restore it.
 */
package unnamed;

public final class RowSelection {

 
    public String[] names;
    public Object[] values;
    public boolean[] selected;
    public boolean[] initialSelected;

    public boolean multiSelect;
    public boolean enabled;

    public RowSelection(String[] names, Object[] values, boolean[] selected,
                        boolean enabled, boolean ignoredFlag, boolean multiSelect) {
        this.names = names;
        this.values = values;
        // The caller's selected array is stored as is, so changes made here are visible to whoever
        // passed it in.
        this.selected = selected;
        this.enabled = enabled;
        this.multiSelect = multiSelect;

        initialSelected = new boolean[selected.length];
        System.arraycopy(selected, 0, initialSelected, 0, selected.length);
    }


    public int indexOfSelected() {
        for (int i = 0; i < selected.length; i++) {
            if (selected[i]) {
                return i;
            }
        }
        return -1;
    }


    public boolean hasSelection() {
        for (int i = 0; i < selected.length; i++) {
            if (selected[i]) {
                return true;
            }
        }
        return false;
    }


    public void select(int index) {
        for (int i = 0; i < selected.length; i++) {
            selected[i] = false;
        }
        // Every flag is cleared before one is set, so at most one row stays selected whatever
        // multiSelect says. An index out of range throws after the clearing, leaving no row
        // selected.
        selected[index] = true;
    }


    public void resetSelection() {
        // The flags are copied into the existing array rather than replacing it, so holders of
        // selected see the restored flags.
        System.arraycopy(initialSelected, 0, selected, 0, initialSelected.length);
    }
}
