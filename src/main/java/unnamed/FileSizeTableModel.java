/*
 * Table model that lists a page's files from Project.getPageFileNames, largest first, with a
 * formatted size column and an empty third column. The constructor resolves each file, records its
 * byte size and display text, and adds the size to totalSize. It then sorts the three parallel
 * arrays together.
 */
package unnamed;

import java.io.File;

import javax.swing.table.AbstractTableModel;

/**
 * zeigt die Liste der Dateien eines Objekts
 */public final class FileSizeTableModel extends AbstractTableModel {
    /**
     * fileNames, fileSizeTexts and fileSizes are parallel: index i in each describes the same
     * file, both before and after sorting.
     */
    private String[] fileNames;
    private String[] fileSizeTexts;
    private long[] fileSizes;
    public long totalSize = 0L;

    public FileSizeTableModel(Project project, SiteTree document) {
        super();
        fileNames = project.getPageFileNames(document);
        fileSizeTexts = new String[fileNames.length];
        fileSizes = new long[fileNames.length];
        // Dateigroessen ermitteln
        for(int i = 0; i < fileNames.length; i++) {
            File file = new File(fileNames[i]);
            // A path that does not exist is retried by its bare name inside the current document's
            // work directory; a file found in neither place counts as 0 bytes and shows "?".
            if(!file.exists()) {
                file = new File(DocumentManager.getCurrentDocument().workDir, file.getName());
            }
            if(file.exists()) {
                fileSizes[i] = file.length();
                fileSizeTexts[i] = AppContext.recentFiles.formatSize(fileSizes[i]);
            } else {
                fileSizes[i] = 0L;
                fileSizeTexts[i] = "?";
            }
            totalSize += fileSizes[i];
            fileNames[i] = file.getName();
        }
        // sortieren
        for(int i = 0; i < fileSizes.length - 1; i++) {
            for(int j = 0; j < fileSizes.length - 1 -i; j++) {
                if(fileSizes[j + 1] > fileSizes[j]) {
                    String name = fileNames[j]; //Name
                    fileNames[j] = fileNames[j + 1];
                    fileNames[j + 1] = name;

                    String size = fileSizeTexts[j]; //Size
                    fileSizeTexts[j] = fileSizeTexts[j + 1];
                    fileSizeTexts[j + 1] = size;

                    long bytes = fileSizes[j]; //exact size
                    fileSizes[j] = fileSizes[j + 1];
                    fileSizes[j + 1] = bytes;
                }
            }
        }
    }

    /**
     * indexPos is a row in the sorted order.
     */
    public final long getFileSize(int indexPos) {return fileSizes[indexPos];}

    // TableModel-Implementierung

    public final int getColumnCount() {return 3;}

    public final int getRowCount() {return fileNames.length;}

    public final Object getValueAt(int row, int column) {
        if(column == 0) {
            return fileNames[row];
        } else if(column == 1) {
            return fileSizeTexts[row];
        }
        return "";
    }

    public final String getColumnName(int column) {
        if(column == 2) {
            return "";
        }
        return PrefNames.names[column == 0 ? 25 : 26];
    }

    /**
     * Every column reports String.
     */
    public final Class getColumnClass(int c) {
        return String.class;
    }
}
