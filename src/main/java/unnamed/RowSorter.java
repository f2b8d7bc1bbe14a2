/*
 * Sorts a file table's row order by one column, rewriting the table's index array in place with a
 * selection sort. compareRows chooses the comparison by column: item asset names in column 0,
 * parsed sizes in column 1, dates in column 3 and plain strings in any other column. A null value
 * orders before any non-null value.
 */
package unnamed;

import java.util.Date;

public final class RowSorter {
    private FileTableModel table;

    public RowSorter(FileTableModel tableModel) {
        table = tableModel;
    }

    /**
     * For each position i, finds the smallest remaining row (the largest when descending) and
     * swaps its index into place. n rows take n(n-1)/2 comparisons, so 100 rows make 4950
     * compareRows calls.
     */
    public final void sortByColumn(int column, boolean ascending) {
        int rowCount = table.getRowCount();
        int[] sortedIndices = table.getSortedIndices();
        for (int i = 0; i < rowCount - 1; i++) {
            int compareIndex = i;
            for (int j = i + 1; j < rowCount; j++) {
                if (ascending) {
                    if (compareRows(column, j, compareIndex) < 0) {
                        compareIndex = j;
                    }
                } else {
                    if (compareRows(column, j, compareIndex) > 0) {
                        compareIndex = j;
                    }
                }
            }
            int temp = sortedIndices[i];
            sortedIndices[i] = sortedIndices[compareIndex];
            sortedIndices[compareIndex] = temp;
        }
    }

    private int compareRows(int column, int row1, int row2) {
        Object value1 = table.getValueAt(row1, column);
        Object value2 = table.getValueAt(row2, column);
        int result;
        // A null orders below any value: null against "a" gives -1, so null rows come first in
        // ascending order.
        if (value1 == null && value2 == null) {
            result = 0;
        } else if (value1 == null) {
            result = -1;
        } else if (value2 == null) {
            result = 1;
        } else {
            switch (column) {
            case 0:
                // Column 0 holds RemoteItem values, which are compared by their asset names.
                result = compareStrings(((RemoteItem) value1).asset.name, ((RemoteItem) value2).asset.name);
                break;
            case 1:
                result = compareNumbers((String) value1, (String) value2);
                break;
            case 3:
                result = compareDates((Date) value1, (Date) value2);
                break;
            default:
                result = compareStrings((String) value1, (String) value2);
            }
        }
        return result;
    }

    private int compareStrings(String fromFiles, String toFiles) {
        // Reduces compareTo to -1, 0 or 1.
        if (fromFiles.compareTo(toFiles) < 0) {
            return -1;
        }
        if (fromFiles.compareTo(toFiles) > 0) {
            return 1;
        }
        return 0;
    }

    private int compareNumbers(String fromFiles, String toFiles) {
        // Both strings go through parseSize, so sizes compare as numbers rather than as text.
        double sizeFrom = SharedRefs.canvas.parseSize(fromFiles);
        double size = SharedRefs.canvas.parseSize(toFiles);
        if (sizeFrom < size) {
            return -1;
        }
        if (sizeFrom > size) {
            return 1;
        }
        return 0;
    }

    private int compareDates(Date date1, Date date2) {
        long time1 = date1.getTime();
        long time2 = date2.getTime();
        if (time1 < time2) {
            return -1;
        }
        if (time1 > time2) {
            return 1;
        }
        return 0;
    }
}
