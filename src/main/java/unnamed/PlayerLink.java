package unnamed;

import java.io.DataInput;
import java.io.IOException;

/**
 *  This class wraps the retrieved saving information about one unit.
 *
 */
public final class PlayerLink {

    public CanvasView owner;

    public byte type;
    public RecordKey header;

    public String name, author, version, homepage, category;
    public String summary, description, path;

    public long timestamp;

    /**
     * Every field read here, including the unused ones, must be consumed in order, or the next
     * record is misread.
     */
    public PlayerLink(CanvasView canvasItemModel, DataInput input) throws IOException {

        this.owner = canvasItemModel;

        // The leading boolean is read and discarded.
        input.readBoolean();

        // The kind byte selects the layout: -3 and -4 are the longest, -2 ends at the timestamp,
        // -1 has none. Any other value is itself the type, and the record ends after description.
        byte kind = input.readByte();

        if((kind == (byte)-3) || (kind == (byte)-4)){

            type = input.readByte();

            header = new RecordKey(input);

            name = input.readUTF();

            input.readUTF();

            author = input.readUTF();

            input.readUTF();

            version = input.readUTF();

            homepage = input.readUTF();

            category = input.readUTF();

            summary = input.readUTF();

            description = input.readUTF();

            input.readByte();

            input.readUTF();

            input.readUTF();

            path = input.readUTF();

            input.readUTF();

            new RecordKey(input);

            timestamp = input.readLong();

            input.readBoolean();

            input.readInt();

            input.readInt();

            input.readUTF();

            input.readUTF();

            input.readUTF();

            // Kind -4 is -3 plus four trailing fields.
            if(kind == (byte)-4){

                input.readUTF();

                input.readBoolean();

                input.readInt();

                input.readInt();
            }

        }else if(kind == (byte)-2){

            type = input.readByte();

            header = new RecordKey(input);

            name = input.readUTF();

            input.readUTF();

            author = input.readUTF();

            input.readUTF();

            version = input.readUTF();

            homepage = input.readUTF();

            category = input.readUTF();

            summary = input.readUTF();

            description = input.readUTF();

            input.readBoolean();

            input.readUTF();

            input.readUTF();

            path = input.readUTF();

            new String(path);

            new RecordKey();

            timestamp = input.readLong();

        }else if(kind == (byte)-1){

            type = input.readByte();

            header = new RecordKey(input);

            name = input.readUTF();

            input.readUTF();

            author = input.readUTF();

            input.readUTF();

            version = input.readUTF();

            homepage = input.readUTF();

            category = input.readUTF();

            summary = input.readUTF();

            description = input.readUTF();

            input.readBoolean();

            input.readUTF();

            input.readUTF();

            path = input.readUTF();

            new String(path);

            new RecordKey();

            // Layouts without a stored timestamp get 0.
            timestamp = 0;

        }else{

            type = kind;

            header = new RecordKey(input);

            name = input.readUTF();

            input.readUTF();

            author = input.readUTF();

            input.readUTF();

            version = input.readUTF();

            homepage = input.readUTF();

            category = input.readUTF();

            summary = input.readUTF();

            description = input.readUTF();

            // The shortest layout carries no path, so it is set empty.
            path = "";

            new String(path);

            new RecordKey();

            timestamp = 0;
        }
    }

    private PlayerLink() {
    }

    /**
     * The same link, owned by another element.
     */
    public final PlayerLink copyFor(CanvasView newOwner) {

        PlayerLink copy = new PlayerLink();

        copy.owner = newOwner;
        copy.type = type;
        copy.header = header;
        copy.name = name;
        copy.author = author;
        copy.version = version;
        copy.homepage = homepage;
        copy.category = category;
        copy.summary = summary;
        copy.description = description;
        copy.path = path;
        copy.timestamp = timestamp;

        return copy;
    }
}
