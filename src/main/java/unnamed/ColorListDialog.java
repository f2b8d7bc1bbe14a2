/*
 * Edits a list of colors in a modal dialog. The list model holds a working copy, and the toolbar
 * buttons add an entry, delete the selected one, or pick the color to add. OK writes the working
 * copy back into the caller's list. setColors must run before OK is pressed, because OK clears and
 * refills the list passed there, and the caller sees the edit through that same list object. The
 * pick button's background holds the current color, which getColor and setColor read and write.
 * Both OK and Cancel hide the dialog and then stop editing on the given cell editor.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.UIManager;

public final class ColorListDialog extends JDialog implements ActionListener, ColorableComponent {
    private JList colorList;
    private DefaultListModel listModel;
    private JButton addButton;
    private JButton deleteButton;
    private JButton emptyButton;
    private ButtonPanel2 okCancelPanel;
    /**
     * The list handed to setColors, kept by reference; OK clears and refills it rather than
     * replacing it.
     */
    private ArrayList colors;
    private CellEditorControl colorEditor;

    /**
     * Renders each entry as a color swatch followed by its red, green and blue values. The
     * renderer is its own icon, so the swatch is painted in whatever color the latest rendered
     * value stored.
     */
    private final class ColorCellRenderer extends DefaultListCellRenderer implements Icon {
        private Color color = Color.white;

        public ColorCellRenderer() {
            setIcon(this);
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
            setComponentOrientation(list.getComponentOrientation());
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            // Each list value must be a Color, or this cast fails. The text shows the three
            // components only, so red 255, green 0, blue 128 reads "255,0,128", and alpha is not
            // shown.
            color = (Color) value;
            setText(new StringBuffer(String.valueOf(color.getRed())).append(",").append(color.getGreen()).append(",")
                    .append(color.getBlue()).toString());
            setEnabled(list.isEnabled());
            setFont(list.getFont());
            setBorder(cellHasFocus ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);
            return this;
        }

        /**
         * Uses the color stored by the latest getListCellRendererComponent call, so painting must
         * follow that call for the same cell.
         */
        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.setColor(UIManager.getColor("controlDkShadow"));
            g.drawRect(x, y, getIconWidth(), getIconHeight());
            g.setColor(color);
            g.fillRect(x, y, getIconWidth(), getIconHeight());
        }

        public int getIconWidth() {
            return 25;
        }

        public int getIconHeight() {
            return 14;
        }
    }

    public ColorListDialog(CellEditorControl colorEditor, Frame owner) {
        super(owner, Messages.messages[14], true);
        this.colorEditor = colorEditor;
        buildUi();
    }

    public ColorListDialog(CellEditorControl colorEditor, Dialog owner) {
        super(owner, Messages.messages[14], true);
        this.colorEditor = colorEditor;
        buildUi();
    }

    private void buildUi() {
        ButtonPanel2 _okCancelPanel2 = new ButtonPanel2(Messages.messages[7], Messages.messages[8], this, true);
        okCancelPanel = _okCancelPanel2;
        listModel = new DefaultListModel();
        colorList = new JList(listModel);
        colorList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        colorList.setCellRenderer(new ColorCellRenderer());
        JButton _addButton = new JButton(AppContext.IconLoader.loadIcon("add.gif"));
        addButton = _addButton;
        addButton.setMargin(new Insets(0, 0, 0, 0));
        addButton.addActionListener(this);
        JButton _deleteButton = new JButton(AppContext.IconLoader.loadIcon("delete.gif"));
        deleteButton = _deleteButton;
        deleteButton.setMargin(new Insets(0, 0, 0, 0));
        deleteButton.addActionListener(this);
        JButton _emptyButton = new JButton(AppContext.IconLoader.loadIcon("empty.gif"));
        emptyButton = _emptyButton;
        emptyButton.setMargin(new Insets(0, 0, 0, 0));
        emptyButton.addActionListener(this);
        // The empty button's background doubles as the current color; white is what Add uses until
        // another color is picked.
        emptyButton.setBackground(Color.white);
        JToolBar toolbar;
        (toolbar = new JToolBar(1)).setRollover(true);
        toolbar.setFloatable(false);
        toolbar.add(emptyButton);
        toolbar.add(addButton);
        toolbar.add(deleteButton);
        JPanel panel2;
        (panel2 = new JPanel(new BorderLayout(5, 10))).add(new JScrollPane(colorList), "Center");
        panel2.add(toolbar, "East");
        panel2.add(new JLabel(Messages.messages[76]), "South");
        JPanel panel;
        (panel = new JPanel(new BorderLayout(0, 10))).setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(panel2, "Center");
        panel.add(okCancelPanel, "South");
        setContentPane(panel);
        setSize(350, 250);
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        setLocationRelativeTo(AppResources.mainWindow);
    }

    /**
     * Loads the working copy from the given list; a null list throws on size(). Later changes to
     * the list don't reach the model until setColors is called again.
     */
    public final void setColors(ArrayList colors) {
        this.colors = colors;
        listModel.clear();
        for (int i = 0; i < colors.size(); i++) {
            listModel.addElement(colors.get(i));
        }
    }

    public final void actionPerformed(ActionEvent event) {
        if (event.getSource().equals(addButton)) {
            // Color(int) keeps only the RGB bits, so the added entry is an opaque copy of the
            // current color. For example, a half-transparent red background is added as solid red.
            listModel.addElement(new Color(emptyButton.getBackground().getRGB()));
        } else if (event.getSource().equals(deleteButton)) {
            int selectedIndex;
            // With nothing selected, the index is -1 and the click does nothing.
            if ((selectedIndex = colorList.getSelectedIndex()) >= 0) {
                listModel.remove(selectedIndex);
            }
        } else if (event.getSource().equals(emptyButton)) {
            ColorPopup.show(this);
        } else {
            // Any other source is the OK/Cancel panel. Only the "OK" command writes the model
            // back, so Cancel leaves the caller's list as it was.
            if (event.getActionCommand().equals("OK")) {
                colors.clear();
                for (int i = 0; i < listModel.size(); i++) {
                    colors.add(listModel.get(i));
                }
            }
            setVisible(false);
            // Editing is stopped after the list has been committed, so whoever owns the cell
            // editor reads the updated list.
            colorEditor.stopCellEditing();
        }
    }

    public final Color getColor() {
        return emptyButton.getBackground();
    }

    public final void setColor(Color color) {
        emptyButton.setBackground(color);
    }

    /**
     * Nothing to reset; the current color stays as it is.
     */
    public final void reset() {
    }

    public final JComponent getComponent() {
        return emptyButton;
    }
}
