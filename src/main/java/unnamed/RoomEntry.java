package unnamed;

/**
 * A chat room as the server lists it: its id and its name.
 */
public final class RoomEntry
{
    public int id;
    public String name;

    public RoomEntry(int id, String name)
    {
        this.id = id;
        this.name = name;
    }

    public final String toString()
    {
        return name;
    }
}
