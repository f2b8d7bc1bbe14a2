/*
 * Sorts a TableDataSource by one column, reordering in place the index array the model returns
 * from getSortedIndices. sort runs a selection sort over positions. compareCells reads each cell
 * through the model's getValueAt and picks a comparison by column.
 */
package unnamed;

import java.util.Date;

public final class RowComparator {
    private TableDataSource model;

    public RowComparator(TableDataSource model) {
        this.model = model;
    }

    /**
     * Each pass finds the smallest cell from outer onwards, or the largest when descending, and
     * swaps it into outer. This takes n(n-1)/2 comparisons, for example 4950 for 100 rows. Swaps
     * can reorder equal cells, so ties keep no fixed order. getValueAt is called with positions,
     * so a model that reads through the same array sees each swap at once.
     */
    public final void sort(int column, boolean ascending) {
        int rowCount = model.getRowCount();
        int[] indices;
        indices = model.getSortedIndices();
        // selection sort over the model's row index mapping
        for (int outer = 0; outer < rowCount - 1; outer++) {
            int best = outer;
            for (int inner = outer + 1; inner < rowCount; inner++) {
                if (ascending) {
                    if (compareCells(column, inner, best) < 0) {
                        best = inner;
                    }
                } else if (compareCells(column, inner, best) > 0) {
                    best = inner;
                }
            }
            int temp = indices[outer];
            indices[outer] = indices[best];
            indices[best] = temp;
        }
    }

    /**
     * A null cell ranks below any value, so nulls come first when ascending and last when
     * descending. Column 0 values must be FileTreeNode and column 3 values Date, or the cast
     * throws.
     */
    private int compareCells(int column, int row1, int row2) {
        Object value1 = model.getValueAt(row1, column);
        Object value2 = model.getValueAt(row2, column);
        int result;
        if (value1 == null && value2 == null) {
            result = 0;
        } else if (value1 == null) {
            result = -1;
        } else if (value2 == null) {
            result = 1;
        } else {
            switch (column) {
                case 0:
                    result = compareStrings(((FileTreeNode) value1).displayName,
                            ((FileTreeNode) value2).displayName);
                    break;
                case 3:
                    result = compareDates((Date) value1, (Date) value2);
                    break;
                case 1:
                    result = compareNumbers((String) value1, (String) value2);
                    break;
                case 2:
                default:
                    result = compareStrings((String) value1, (String) value2);
                    break;
            }
        }
        return result;
    }

    /**
     * compareTo orders by UTF-16 code units, so case matters: "Zeta" sorts before "alpha".
     */
    private int compareStrings(String first, String second) {
        if (first.compareTo(second) < 0) {
            return -1;
        } else if (first.compareTo(second) > 0) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Column 1 holds size text, so both strings are parsed into numbers before comparing.
     */
    private int compareNumbers(String first, String second) {
        double value1 = SharedRefs.canvas.parseSize(first);
        double value2 = SharedRefs.canvas.parseSize(second);
        if (value1 < value2) {
            return -1;
        } else if (value1 > value2) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Compares milliseconds since the epoch.
     */
    private int compareDates(Date first, Date second) {
        long time1 = first.getTime();
        long time2 = second.getTime();
        if (time1 < time2) {
            return -1;
        } else if (time1 > time2) {
            return 1;
        } else {
            return 0;
        }
    }
}
