/*
 * Hands out mouse cursors: a shared default cursor, and custom cursors that AppContext.IconLoader
 * builds on first request and later calls reuse.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

/**
 * Klasse zur Strukturierung der Ressourcen
 */public final class Cursors {
    public static Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);

    static {
        new Cursor(Cursor.CROSSHAIR_CURSOR);
        createHiddenCursor();
    }

    private static Cursor pasteCursor = null;
    private static Cursor pipetteCursor = null;

    public static final Cursor getPasteCursor() {
        if(pasteCursor == null) {
            pasteCursor = AppContext.IconLoader.createCursor("c_paste", 9, 9, true);
        }
        return pasteCursor;
    }

    public static final Cursor getPipetteCursor() {
        if(pipetteCursor == null) {
            pipetteCursor = AppContext.IconLoader.createCursor("c_pipette", 1, 14, true);
        }
        return pipetteCursor;
    }

    /**
     * Loads the cursor named "c_" plus the id, for example "c_7" for id 7, with hotspot (9, 9),
     * and caches it in ResourceTable.cursors at that index; a negative id throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final Cursor getCursor(byte id) {
        if(ResourceTable.cursors[id] == null) {
            ResourceTable.cursors[id] = AppContext.IconLoader.createCursor(new StringBuffer("c_").append(id).toString(), 9, 9, true);
        }
        return ResourceTable.cursors[id];
    }

    /**
     * A new TYPE_INT_ARGB image is fully transparent, so this cursor draws nothing; its size is
     * the toolkit's best size for 2x2.
     */
    private static Cursor createHiddenCursor() {
        Dimension cursorDim;
        BufferedImage bi = new BufferedImage((cursorDim = Toolkit.getDefaultToolkit().getBestCursorSize(2, 2)).width, cursorDim.height, BufferedImage.TYPE_INT_ARGB);
        return Toolkit.getDefaultToolkit().createCustomCursor(bi, new Point(1, 1), "HiddenCursor");
    }
}
