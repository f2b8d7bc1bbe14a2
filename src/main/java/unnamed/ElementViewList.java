package unnamed;

/**
 * Growable array of ElementView in insertion order. removeAt and clear null out freed slots so the
 * array holds no stale references.
 */
public final class ElementViewList implements ConstantTable {
    private ElementView items[];
    public int count;

    public ElementViewList(int i) {
        items = new ElementView[i];
        count = 0;
    }

    public ElementViewList(ElementView panel) {
        // Starts with room for two panels.
        this(2);
        add(panel);
    }

    public final void add(ElementView pnl) {
        ensureCapacity(count + 1);
        items[count++] = pnl;
    }

    /**
     * No check against count. i must be in 0..count-1; an index between count and capacity returns
     * null.
     */
    public final ElementView get(int i) {
        return items[i];
    }

    public final void remove(ElementView e) {
        int i = indexOf(e);

        if (i >= 0)
            removeAt(i);
    }

    //odebere komponentu z pozice i
    public final void removeAt(int i) {
        // i must be in 0..count-1, since nothing checks it.
        int j;

        //pokud za pozici i neco je, posun zbytek pole o jedno doleva
        if ((j = count - i - 1) > 0)
            System.arraycopy(items, i + 1, items, i, j);
        //vymaz posledni odkaz na prvek pole
        items[--count] = null;
    }

    //vrati pozici panelu v poli
    public final int indexOf(ElementView e) {
        // Matches by equals, while contains matches by identity, so remove and contains can
        // disagree for equal but distinct panels.
        for (int i = 0; i < count; i++)
            if (items[i].equals(e)) {
                return i;
            }
        //nenalezen - zaporna pozice
        return -1;
    }

    //obsahuje panel
    public final boolean contains(ElementView pnl) {
        if (pnl == null)
            return false;
        for (int i = 0; i < count; i++)
            if (items[i] == pnl)
                return true;
        return false;
    }

    //odstrani vsechny prvky
    public final void clear() {
        for (int i = 0; i < count; i++)
            items[i] = null;
        count = 0;
    }

    //vraci instance komponent uvnitr panelu
    public final ComponentModel[] getRules() {
        ComponentModel models[] = new ComponentModel[count];
        for (int i = 0; i < count; i++)
            models[i] = items[i].model;
        return models;
    }

    //pokud je navrzena kapacita pole vetsi nez stavajici kapacita pole, vypocti zvetsenou hodnotu,
    //vytvor vhodne misto v poli pro komponenty a preved ze stareho do noveho pole
    private void ensureCapacity(int i) {
        // Grows to half again plus one: 2, 4, 7, 11. A zero-length array grows to 1. If that is
        // still below i, i is used.
        int j = items.length;
        if (i > j) {
            ElementView temp[] = items;
            if ((j = j * 3 / 2 + 1) < i)
                j = i;
            items = new ElementView[j];
            System.arraycopy(temp, 0, items, 0, count);
        }
    }

    public final boolean hasAncestorIn(ComponentModel model) {
        // Starts at the parent, so the model itself is never tested. Returns true as soon as any
        // ancestor matches a held panel.
        for (ComponentModel ancestor = model.getParent(); ancestor != null; ancestor = ancestor.getParent())
            if (containsMatch(ancestor))
                return true;
        return false;
    }

    public final boolean hasEmptyRule() {
        for (int i = 0; i < count; i++)
            if (items[i].model.getKind() == 0)
                return true;
        return false;
    }

    public final boolean containsMatch(ComponentModel model) {
        if (model == null)
            return false;
        // Each held model's item type for code1 is tested with matches against this one. A null
        // model never matches.
        ActionSettings itemType = model.getItemType(code1);
        for (int i = 0; i < count; i++) {
            if (items[i].model.getItemType(code1).matches(itemType))
                return true;
        }
        return false;
    }
}
