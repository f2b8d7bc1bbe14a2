package unnamed;

/**
 * One entry of an IntHashtable bucket chain: the hash, the key, the value and the next entry.
 */
public final class LinkedCell implements Cloneable
{
    public int row;
    public int column;
    public Object value;
    public LinkedCell next;

    /**
     * Copies this entry and the rest of its chain. Keys and values are shared.
     */
    public final Object clone()
    {
        LinkedCell cell = new LinkedCell();
        cell.row = row;
        cell.column = column;
        cell.value = value;
        cell.next = (next != null) ? (LinkedCell) next.clone() : null;
        return cell;
    }
}
