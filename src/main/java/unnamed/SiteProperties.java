/*
 * Site-wide settings: text metadata, a modification time, grid and ruler flags, eight colors, grid
 * size, layout, start page, path separator, generator name, per-page ViewState entries and named
 * styles. The stream constructor reads fields in the same order writeTo writes them. It reads in
 * sections, each with its own catch, so a failed section falls back to defaults and later sections
 * still read from wherever the stream stopped. Styles are ItemRecords holding an id, a name and a
 * table of property values. Their keys go through the property registry, and their values go
 * through the project loader on read and the template manager on write.
 */
package unnamed;

import java.awt.Color;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

public final class SiteProperties implements ConstantTable
{
    /**
     * The version is written first. It comes from the stream or is reset to "6.0".
     */
    private String version;
    public String title;
    public String author;
    public String keywords;
    public String description;
    public String copyright;
    public String company;
    public String defaultFont;
    public String contactEmail;
    public String homePage;
    public String webmaster;
    public String comment;

    public String generatorName;
    /**
     * Stored in the stream as milliseconds from writeLong.
     */
    public GregorianCalendar modifiedDate;

    public boolean showGrid;
    public boolean showRuler;
    public boolean snapToGrid;

    public Color backgroundColor;
    public Color textColor;
    public Color linkColor;
    public Color visitedLinkColor;
    public Color borderColor;
    public Color shadowColor;
    public Color highlightColor;
    public Color gridColor;

    /**
     * Written and read as a single byte.
     */
    public byte gridSize;
    public int columns;
    public String layoutName;
    /**
     * The value -1 is what defaults and a missing stream section produce.
     */
    public int startPageId;
    public String pathSeparator;
    /**
     * Maps a Short page id to its ViewState. Entries are added by getOrCreatePage or read from the
     * stream.
     */
    private Hashtable pages; // Dictionary<Short, ViewState>
    /**
     * An ordered list of ItemRecord. A style's list index is separate from its id, which addStyle
     * keeps unique.
     */
    public Vector styles;

    public SiteProperties()
    {
        resetDefaults();
    }

    public SiteProperties(DataInput din)
    {
        try {
            // If anything in this first section fails, every field is reset to defaults, including
            // pages and styles, which the later sections then replace.
            version = din.readUTF();
            title = din.readUTF();
            author = din.readUTF();
            keywords = din.readUTF();
            description = din.readUTF();
            copyright = din.readUTF();
            company = din.readUTF();
            defaultFont = din.readUTF();
            contactEmail = din.readUTF();
            homePage = din.readUTF();
            webmaster = din.readUTF();
            comment = din.readUTF();

            modifiedDate = new GregorianCalendar();
            modifiedDate.setTimeInMillis(din.readLong());

            showGrid = din.readBoolean();
            showRuler = din.readBoolean();
            snapToGrid = din.readBoolean();

            // new Color(int) ignores the alpha byte that getRGB writes, so every color is read
            // back opaque.
            backgroundColor = new Color(din.readInt());
            textColor = new Color(din.readInt());
            linkColor = new Color(din.readInt());
            visitedLinkColor = new Color(din.readInt());
            borderColor = new Color(din.readInt());
            shadowColor = new Color(din.readInt());
            highlightColor = new Color(din.readInt());
            gridColor = new Color(din.readInt());

            gridSize = din.readByte();

            columns = din.readInt();
            layoutName = din.readUTF();
        }
        catch (Exception e) {
            resetDefaults();
        }

        try {
            // A stream that ends after layoutName lands here and gets -1 and "/".
            startPageId = din.readInt();
            pathSeparator = din.readUTF();
        }
        catch (Exception e) {
            startPageId = -1;
            pathSeparator = "/";
        }

        try {
            generatorName = din.readUTF();
        }
        catch (Exception e) {
            generatorName = defaultGeneratorName();
        }

        try {
            // A failure anywhere in the page list discards the whole table, including entries
            // already read.
            pages = new Hashtable();

            int count = din.readInt();

            for (int i = 0; i < count; i++) {
                // Keys are boxed as Short, the same type getOrCreatePage looks up.
                Short key = new Short(din.readShort());
                ViewState state = new ViewState(din);
                pages.put(key, state);
            }
        }
        catch (Exception e) {
            pages = new Hashtable();
        }

        // The list is created before the try, so a failure while reading the count leaves an empty
        // style list.
        styles = new Vector();

        try {
            int count = din.readInt();

            for (int i = 0; i < count; i++) {
                int id = din.readInt();
                String name = din.readUTF();
                int size = din.readInt();

                Hashtable values = new Hashtable();

                for (int j = 0; j < size; j++) {
                    // Each property key is stored as an int and mapped back through the registry,
                    // and its registered type decides how the value is read.
                    Object key = AppContext.propertyRegistry.keyOf(din.readInt());
                    Object type = AppContext.propertyRegistry.typeOf(key);
                    values.put(key, AppContext.projectLoader.readProperty(din, type, null));
                }

                styles.add(new ItemRecord(id, name, values));
            }
        }
        catch (Exception e) {
            // Keep the styles read so far.
        }
    }

    private void resetDefaults()
    {
        // Resets every field, including pages and styles. The constructor also uses it as the
        // fallback for a broken first section.
        version = "6.0";
        title = "";
        author = "";
        keywords = "";
        description = "";
        copyright = "";
        company = "";
        // The default font starts as a copy of the string from AppConfig.getCountry.
        defaultFont = new String(AppConfig.getCountry());
        contactEmail = "";
        homePage = "";
        webmaster = "";
        comment = "";

        modifiedDate = new GregorianCalendar();

        showGrid = false;
        showRuler = false;
        snapToGrid = false;

        backgroundColor = new Color(200, 200, 200);
        textColor = new Color(210, 210, 210);
        linkColor = new Color(255, 255, 255);
        visitedLinkColor = new Color(210, 210, 210);
        borderColor = new Color(0, 0, 0);
        shadowColor = new Color(130, 130, 130);
        highlightColor = new Color(0, 0, 0);
        gridColor = new Color(240, 240, 240);

        gridSize = 38;
        columns = 0;
        layoutName = "";
        startPageId = -1;
        pathSeparator = "/";

        generatorName = defaultGeneratorName();

        pages = new Hashtable();
        styles = new Vector();
    }

    public final void writeTo(DataOutput dout) throws IOException
    {
        dout.writeUTF(version);
        dout.writeUTF(title);
        dout.writeUTF(author);
        dout.writeUTF(keywords);
        dout.writeUTF(description);
        dout.writeUTF(copyright);
        dout.writeUTF(company);
        dout.writeUTF(defaultFont);
        dout.writeUTF(contactEmail);
        dout.writeUTF(homePage);
        dout.writeUTF(webmaster);
        dout.writeUTF(comment);

        // writeTo must keep exactly the field order the stream constructor reads, or older
        // sections would be misread.
        dout.writeLong(modifiedDate.getTimeInMillis());

        dout.writeBoolean(showGrid);
        dout.writeBoolean(showRuler);
        dout.writeBoolean(snapToGrid);

        dout.writeInt(backgroundColor.getRGB());
        dout.writeInt(textColor.getRGB());
        dout.writeInt(linkColor.getRGB());
        dout.writeInt(visitedLinkColor.getRGB());
        dout.writeInt(borderColor.getRGB());
        dout.writeInt(shadowColor.getRGB());
        dout.writeInt(highlightColor.getRGB());
        dout.writeInt(gridColor.getRGB());

        dout.writeByte(gridSize);

        dout.writeInt(columns);
        dout.writeUTF(layoutName);

        dout.writeInt(startPageId);
        dout.writeUTF(pathSeparator);

        dout.writeUTF(generatorName);

        // Writes the count, then one short id and ViewState per page. Hashtable enumeration order
        // is unspecified, but the reader does not depend on it.
        dout.writeInt(pages.size());

        for (Enumeration en = pages.keys(); en.hasMoreElements(); ) {
            Short id = (Short)en.nextElement();
            ViewState state = (ViewState)pages.get(id);
            dout.writeShort(id.shortValue());
            state.writeTo(dout);
        }

        // Styles come last, which lets the reader keep any styles read before a failure.
        writeStyles(dout);
    }

    // Section: format/style

    /**
     * Write the site styles.
     *
     * @param dout The target output stream.
     */
    public final void writeStyles(DataOutput dout) throws IOException
    {
        // Per style the layout is id, name, value count, then for each value its int key followed
        // by the value in the format its registered type selects.
        int count = styles.size();
        dout.writeInt(count);

        for (int i = 0; i < count; i++) {
            ItemRecord item = getStyle(i);

            dout.writeInt(item.id);
            dout.writeUTF(item.name);
            dout.writeInt(item.values.size());

            for (Enumeration en = item.values.keys(); en.hasMoreElements(); ) {
                // Keys are cast to Integer and written as ints, which the reader maps back through
                // keyOf.
                Integer key = (Integer)en.nextElement();
                Object type = AppContext.propertyRegistry.typeOf(key);
                dout.writeInt(key.intValue());
                AppContext.templateManager.writeValue(dout, item.values.get(key), type, false);
            }
        }
    }

    // Section: generator

    private String defaultGeneratorName()
    {
        // Used by resetDefaults and when the stream carries no generator name.
        return "Xpage Internet Studio 6.0 (c) 2003-2005 Example Software Corp";
    }

    // Section: appearance

    public final void setBackgroundColor(Color color)
    {
        backgroundColor = color;
        // The canvas scroll pane is updated along with the field, which a direct field write would
        // skip.
        AppResources.canvasScrollPane.setBackgroundColor(color);
    }

    // Section: page/layout

    public final ViewState getOrCreatePage(short id)
    {
        // For an unknown id, a default ViewState is created and stored, so it will be saved by the
        // next writeTo.
        Short key = new Short(id);

        if (pages.containsKey(key)) {
            // The key exists.
            return (ViewState)pages.get(key);
        }

        ViewState state = new ViewState();
        pages.put(key, state);
        return state;
    }

    // Section: style

    public final void addStyle(ComponentModel folder, int index)
    {
        // For each recorded key, the value is a copy of the folder's own property if it has one,
        // otherwise the style default for that key.
        Hashtable values = new Hashtable();
        for (Enumeration en = AppContext.propertyRegistry.recordedKeys(); en.hasMoreElements(); ) {
            Object key = en.nextElement();
            if (folder.hasProperty(key)) {
                values.put(key, AppContext.elementFactory.copyValue(folder.getProperty(key), folder));
            } else {
                values.put(key, AppContext.styleDefaults.lookup(key));
            }
        }

        // The loop picks the smallest n from 1 up where neither the name "Stil"+n nor the id n is
        // taken. For example, with ids 1 and 2 and the names Stil1 and Stil3, n=1 and n=3 fail on
        // the name, n=2 fails on the id, and the result is "Stil4" with id 4.
        int no = 1;
        // Create a unique style label.
        String base = "Stil";
        while (hasStyleName(base + no) || hasStyleId(no)) {
            no++;
        }
        String label = base + no;
        int id = no;

        // The style is inserted at index, which shifts later styles one place down.
        styles.add(index, new ItemRecord(id, label, values));

        // Apply the new style!
        folder.setPropertyAndNotify(code96, new Integer(id));

        // This needs a current document to be open.
        DocumentManager.getCurrentDocument().resetMissingFormats();

        AppResources.selectionPanel.refreshTable();
    }

    public final boolean hasStyleId(int id)
    {
        // A linear scan over all styles.
        for (int i = 0; i < styles.size(); i++) {
            ItemRecord item = getStyle(i);
            if (item.id == id) {
                return true;
            }
        }
        return false;
    }

    public final boolean hasStyleName(String name)
    {
        for (int i = 0; i < styles.size(); i++) {
            ItemRecord item = getStyle(i);
            if (item.name.equals(name)) {
                return true;
            }
        }
        return false;
    }

    public final ItemRecord getStyle(int index)
    {
        // This is positional access, so an index outside 0 to getStyleCount()-1 throws.
        return (ItemRecord)styles.get(index);
    }

    public final ItemRecord findStyleById(int id)
    {
        // Returns the first style with the id, or null if no style has it.
        for (int i = 0; i < styles.size(); i++) {
            ItemRecord item = getStyle(i);
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }

    public final int getStyleCount()
    {
        return styles.size();
    }

    public final void removeStyle(int index)
    {
        // Removes the style by list position, not by id.
        styles.remove(index);

        DocumentManager.getCurrentDocument().resetMissingFormats();
    }
}
