/*
 * Renders table header cells as buttons that show each column's sort state and which column is
 * pressed. Unsorted columns use the renderer itself with a blank icon, while sorted ones use one
 * of two shared buttons carrying arrow icons. toggle keeps at most one sorted column by clearing
 * the state table before storing the new entry, and getState reports that entry as 0, 1 or 2.
 */
package unnamed;

import java.awt.Component;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

public final class SortHeaderRenderer extends JButton implements TableCellRenderer {
    /**
     * -1 means no header cell is drawn pressed.
     */
    public int selectedColumn = -1;
    private Hashtable states = new Hashtable();
    private JButton ascButton;
    private JButton descButton;

    public SortHeaderRenderer() {
        this.setMargin(new Insets(0, 0, 0, 0));
        this.setHorizontalTextPosition(SwingConstants.LEFT);
        this.setIcon(new BlankIcon());

        ascButton = new JButton();
        ascButton.setMargin(new Insets(0, 0, 0, 0));
        ascButton.setHorizontalTextPosition(SwingConstants.LEFT);
        ascButton.setIcon(new ArrowIcon(1, false, false));
        ascButton.setPressedIcon(new ArrowIcon(1, false, true));

        descButton = new JButton();
        descButton.setMargin(new Insets(0, 0, 0, 0));
        descButton.setHorizontalTextPosition(SwingConstants.LEFT);
        descButton.setIcon(new ArrowIcon(0, false, false));
        descButton.setPressedIcon(new ArrowIcon(0, false, true));
    }

    /**
     * The same three buttons serve every column, so the text and pressed state are set on each
     * call before the button is returned.
     */
    public final Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
        final Object state;
        JButton button = this;

        if ((state = this.states.get(new Integer(column))) != null) {
            if (((Integer) state).intValue() == 1) {
                button = ascButton;
            }
            else {
                button = descButton;
            }
        }
        button.setText((value == null) ? "" : value.toString());
        final boolean isPressed = (column == this.selectedColumn);
        button.getModel().setPressed(isPressed);
        button.getModel().setArmed(isPressed);
        return button;
    }

    /**
     * Negative columns are ignored. A new column starts ascending, then alternates 2, 1, 2; it
     * never returns to unsorted, and sorting one column resets all the others. Example: toggling
     * column 2 twice leaves it at 2.
     */
    public final void toggle(final int column) {
        if (column < 0) {
            return;
        }
        final Object state;
        Integer stateVal = null;

        if ((state = this.states.get(new Integer(column))) == null) {
            stateVal = new Integer(1);
        }
        else if (((Integer) state).intValue() == 1) {
            stateVal = new Integer(2);
        }
        else {
            stateVal = new Integer(1);
        }
        this.states.clear();
        this.states.put(new Integer(column), stateVal);
    }

    // 0 = unsorted, 1 = ascending, 2 = descending
    public final int getState(final int column) {
        // Any stored value other than 1 is reported as 2.
        final Object state;
        int colState = 0;

        if ((state = this.states.get(new Integer(column))) == null) {
            colState = 0;
        }
        else if (((Integer) state).intValue() == 1) {
            colState = 1;
        }
        else {
            colState = 2;
        }
        return colState;
    }
}
