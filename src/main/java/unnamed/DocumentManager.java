/*
 * Keeps a static list of open Project documents plus shared editing state: adding the first
 * document enables the toolbar icons, removing the last disables them, and findDocument looks
 * documents up by their project file. The flags array has 25 slots; setAllFlags writes only slots
 * 0 to 19, while selectFlag leaves at most one slot true.
 */
package unnamed;

import java.awt.Point;
import java.io.File;
import java.util.Vector;

public final class DocumentManager {
    private static Vector documents = new Vector();
    private static Project currentDocument;
    public static NodeSelection host;
    public static Point lastPoint = new Point();
    public static byte mode = -1;
    public static LayerTree view = null;
    public static boolean[] flags = new boolean[25];

    public static final void addDocument(Project document) {
        documents.add(document);

        // Only the step from zero to one document has to enable the icons; later additions find
        // them already on.
        if (documents.size() == 1)
            AppContext.ToolbarIcons.setEnabled(true);
    }

    public static final void removeDocument(Project document) {
        documents.remove(document);
        // Checked on every removal, so the icons go off as soon as the list is empty.
        AppContext.ToolbarIcons.setEnabled(documents.size() > 0);
    }

    public static final Project findDocument(File projectFile) {
        Project document;

        for (int index = 0; index < documents.size(); index++) {
            document = (Project) documents.get(index);

            File file;
            // Documents with no project file yet are skipped; the first one whose file equals the
            // argument is returned, and null means none matched.
            if ((file = document.projectFile) != null
                    && projectFile.equals(file))
                return document;
        }

        return null;
    }

    /**
     * Hands out the list itself, so a caller that changes it changes this registry.
     */
    public static final Vector getDocuments() {
        return documents;
    }

    public static final Project getCurrentDocument() {
        return currentDocument;
    }

    public static final void setCurrentDocument(Project document) {
        currentDocument = document;
    }

    public static final void setAllFlags(boolean value0, boolean value1, boolean value2,
                                         boolean value3, boolean value4, boolean value5, boolean value6, boolean value7,
                                         boolean value8, boolean value9, boolean value10, boolean value11,
                                         boolean value12, boolean value13, boolean value14, boolean value15,
                                         boolean value16, boolean value17, boolean value18, boolean value19) {
        flags[0] = value0;
        flags[1] = value1;
        flags[2] = value2;
        flags[3] = value3;
        flags[4] = value4;
        flags[5] = value5;
        flags[6] = value6;
        flags[7] = value7;
        flags[8] = value8;
        flags[9] = value9;
        flags[10] = value10;
        flags[11] = value11;
        flags[12] = value12;
        flags[13] = value13;
        flags[14] = value14;
        flags[15] = value15;
        flags[16] = value16;
        flags[17] = value17;
        flags[18] = value18;
        flags[19] = value19;
    }

    public static final void selectFlag(byte index) {
        // An index of 3 leaves flags[3] true and the other 24 false; an index outside 0 to 24
        // clears every slot.
        for (byte i = 0; i < flags.length; ++i)
            flags[i] = i == index;
    }
}
