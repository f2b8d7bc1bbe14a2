/*
 * Modal dialog that edits the list of property changes an ActionRecord holds for one
 * ComponentModel. showItem runs first: it stores the item and source, lists the properties of the
 * source's kind and loads a copy of the item's entries into the table. Choosing a property shows
 * the editor card named by its editor type, fills it from the source's current value and enables
 * the set, add and subtract toggles that type allows. The add and edit tool buttons turn the
 * property, the selected operation, a color mode and the editor's value into a PropertyEntry row,
 * and delete removes the selected row. OK writes the rows back to the item and hands the item to
 * the owning ActionListDialog.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class ItemEditorDialog extends JDialog
implements ListSelectionListener, ActionListener, ConstantTable, SmallIntegers, CellEditorControl
{
    /**
     * Receives the result on OK: a new item is passed to addRow, and an existing one only triggers
     * refreshTable.
     */
    private ActionListDialog owner;
    /**
     * item, isNew and source are set by showItem and read by valueChanged and by the OK branch of
     * actionPerformed.
     */
    private ActionRecord item;
    private boolean isNew;
    private ComponentModel source;
    private JLabel iconLabel;
    /**
     * Holds the property keys for the source's kind; the custom renderer shows each key's display
     * name.
     */
    private JList list;
    private DefaultListModel listModel;
    /**
     * Operation toggles; updateButtons leaves only the toggle passed as source selected, so the
     * add and edit actions see a single operation.
     */
    private IconToggleButton setButton, addButton, subButton;
    private JButton addToolButton, editToolButton, deleteToolButton;
    private TextValueEditor textEditor;
    private SpinnerValueEditor spinnerEditor;
    /**
     * Shared by spinnerEditor; valueChanged resets its minimum and maximum for each numeric
     * property before the spinner is shown.
     */
    private SpinnerNumberModel spinnerModel;
    private IndexComboEditor comboEditor;
    private CheckValueEditor checkEditor;
    private ColorValueEditor colorEditor;
    private FontValueEditor fontEditor;
    private PathValueEditor pathEditor;
    private ListValueEditor listEditor;
    private ImageValueEditor imageEditor;
    private StyleValueEditor styleEditor;
    private JPanel editorPanel, emptyPanel;
    /**
     * Cards are named by the toString of the editor type constants, so a type returned by
     * getEditorType names its card directly.
     */
    private CardLayout editorCards;
    private JTable valueTable;
    /**
     * Replaced by showItem for each item; the add, edit and delete actions all change rows through
     * this model.
     */
    private ItemTableModel tableModel;
    private ButtonPanel2 dialogButtons;
    /**
     * Property key last chosen in the list, stored in every entry the add and edit actions build;
     * null once the list selection is cleared.
     */
    private Object selectedValue;
    /**
     * Editor whose getValue2 supplies the entry value; null for the FIFTEEN type and when no
     * property is selected, and the entry value is then null.
     */
    private ValueSource currentEditor;

    public ItemEditorDialog(ActionListDialog owner) {
        super(AppResources.mainWindow, StringTables.primaryStrings[0], true);
        this.owner = owner;

        iconLabel = new JLabel(AppContext.IconLoader.loadIcon("empty.gif"));
        listModel = new DefaultListModel();
        list = new JList(listModel);
        // Renders each property key through the registry's display name instead of its toString.
        list.setCellRenderer(new DefaultListCellRenderer() {
            public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                setText(AppContext.propertyRegistry.getDisplayName(value));
                return this;
            }
        });
        // The same listener also receives the value table's selection events; valueChanged tells
        // the two apart by the event source.
        list.addListSelectionListener(this);

        setButton = new IconToggleButton("op_set.gif", this);
        addButton = new IconToggleButton("op_add.gif", this);
        subButton = new IconToggleButton("op_sub.gif", this);

        JPanel panel1 = new JPanel(new GridBagLayout());
        // defaultHolder is one shared constraints object reset before every add, which works
        // because GridBagLayout keeps its own copy of the constraints on add. The three toggles
        // are stacked in one column, in rows 1 to 3.
        AppResources.defaultHolder.set(1, 1, 1, 1, 0.0, 0.0, 11, 0, new Insets(1, 1, 1, 1), 0, 0);
        panel1.add(setButton, AppResources.defaultHolder);
        AppResources.defaultHolder.set(1, 2, 1, 1, 0.0, 0.0, 11, 0, new Insets(1, 1, 1, 1), 0, 0);
        panel1.add(addButton, AppResources.defaultHolder);
        AppResources.defaultHolder.set(1, 3, 1, 1, 0.0, 0.0, 11, 0, new Insets(1, 1, 1, 1), 0, 0);
        panel1.add(subButton, AppResources.defaultHolder);

        textEditor = new TextValueEditor();
        // Starts at 1 within 0 to 10000, step 1; the bounds are replaced for each property before
        // the spinner is shown.
        spinnerEditor = new SpinnerValueEditor((SpinnerModel)(spinnerModel =
            new SpinnerNumberModel(1, 0, 10000, 1)));
        comboEditor = new IndexComboEditor();
        checkEditor = new CheckValueEditor();
        colorEditor = new ColorValueEditor();
        emptyPanel = new JPanel();
        fontEditor = new FontValueEditor();
        pathEditor = new PathValueEditor();
        listEditor = new ListValueEditor();
        imageEditor = new ImageValueEditor();
        styleEditor = new StyleValueEditor();

        editorPanel = new JPanel(editorCards = new CardLayout());
        editorPanel.setBorder(BorderFactory.createEtchedBorder());
        editorPanel.add(textEditor, ONE.toString());
        editorPanel.add(spinnerEditor, TWO.toString());
        editorPanel.add(checkEditor, SEVEN.toString());
        editorPanel.add(colorEditor, EIGHT.toString());
        editorPanel.add(comboEditor, THREE.toString());
        editorPanel.add(fontEditor, NINE.toString());
        editorPanel.add(pathEditor, FIVE.toString());
        editorPanel.add(listEditor, FOUR.toString());
        editorPanel.add(imageEditor, SIX.toString());
        editorPanel.add(styleEditor, ELEVEN.toString());
        // Blank card, shown for the FIFTEEN type and whenever no property is selected.
        editorPanel.add(emptyPanel, FIFTEEN.toString());

        addToolButton = new JButton(AppContext.IconLoader.loadIcon("add.gif"));
        addToolButton.setMargin(new Insets(0, 0, 0, 0));
        addToolButton.addActionListener(this);
        // Stays disabled until a property is chosen in the list, because an entry needs
        // selectedValue.
        addToolButton.setSelected(true);
        addToolButton.setEnabled(false);
        editToolButton = new JButton(AppContext.IconLoader.loadIcon("edit.gif"));
        editToolButton.setMargin(new Insets(0, 0, 0, 0));
        editToolButton.addActionListener(this);
        // Edit and delete are enabled only while a table row is selected, so they have a row index
        // to act on.
        editToolButton.setEnabled(false);
        deleteToolButton = new JButton(AppContext.IconLoader.loadIcon("delete.gif"));
        deleteToolButton.setMargin(new Insets(0, 0, 0, 0));
        deleteToolButton.addActionListener(this);
        deleteToolButton.setEnabled(false);
        JToolBar toolbar = new JToolBar(JToolBar.VERTICAL);
        toolbar.setFloatable(false);
        toolbar.setRollover(true);
        toolbar.add(addToolButton);
        toolbar.add(editToolButton);
        toolbar.add(deleteToolButton);

        // Empty placeholder model, so the table has its columns before showItem installs the real
        // one.
        valueTable = new JTable(new ItemTableModel(this, new ArrayList()));
        valueTable.getSelectionModel().addListSelectionListener(this);
        valueTable.setAutoscrolls(true);
        // Single selection, so getSelectedRow is the one row that edit and delete act on.
        valueTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        valueTable.getTableHeader().setReorderingAllowed(false);
        valueTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        valueTable.setShowVerticalLines(true);

        // The button panel reports to this dialog; its actions reach the last branch of
        // actionPerformed.
        dialogButtons = new ButtonPanel2(Messages.messages[7],
            Messages.messages[8], this, true);

        JPanel panel2 = new JPanel(new GridBagLayout());
        AppResources.defaultHolder.set(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0);
        panel2.add(iconLabel, AppResources.defaultHolder);
        AppResources.defaultHolder.set(2, 1, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 0), 0, 0);
        panel2.add(new JPanel(), AppResources.defaultHolder);
        AppResources.defaultHolder.set(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
        panel2.add(new JScrollPane(list), AppResources.defaultHolder);
        AppResources.defaultHolder.set(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0);
        panel2.add(panel1, AppResources.defaultHolder);
        AppResources.defaultHolder.set(3, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0);
        panel2.add(editorPanel, AppResources.defaultHolder);
        AppResources.defaultHolder.set(4, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0);
        panel2.add(toolbar, AppResources.defaultHolder);

        JPanel panel3 = new JPanel(new BorderLayout(0, 10));
        panel3.add(panel2, BorderLayout.CENTER);
        panel3.add(new JScrollPane(valueTable), BorderLayout.SOUTH);

        JPanel panel4 = new JPanel(new BorderLayout(0, 10));
        panel4.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        panel4.add(panel3, BorderLayout.CENTER);
        panel4.add(dialogButtons, BorderLayout.SOUTH);

        setContentPane(panel4);
        // pack sizes the dialog once to its contents, and the size is then fixed.
        pack();
        setResizable(false);
        setLocationRelativeTo(owner);
        // All toggles start disabled and unselected, matching the blank editor card.
        updateButtons(false, false, false, null);
    }

    /**
     * Loads an item for editing; call it before the dialog is shown. isNew decides whether OK adds
     * the item to the owner or only refreshes the owner's table.
     */
    public final void showItem(ActionRecord item, boolean isNew, ComponentModel source) {
        this.item = item;
        this.isNew = isNew;
        this.source = source;

        byte kind;
        // The source's kind picks both the icon shown and the properties listed below.
        iconLabel.setIcon(ResourceTable.icons[kind = source.getKind()]);
        iconLabel.setText(source.getString(code3));

        // Cleared so that properties of a previous source do not stay in the list.
        listModel.clear();
        // The registry's properties are copied into a new list and added in that order.
        ArrayList properties = new ArrayList(AppContext.propertyRegistry.getPropertiesOf(kind));

        for (int i = 0; i < properties.size(); i++) {
            listModel.addElement(properties.get(i));
        }

        // The new model holds a copy of item.entries, so add, replace and delete reach the item
        // only when OK puts the rows back on it.
        valueTable.setModel(tableModel = new ItemTableModel(this, new ArrayList(item.entries)));
        // Columns 0 and 2 share the width left after the narrow operation column: a 400-pixel
        // table gives 180, 18 and 180.
        int v = valueTable.getWidth() / 2 - 20;
        valueTable.getColumnModel().getColumn(0).setPreferredWidth(v);
        valueTable.getColumnModel().getColumn(1).setPreferredWidth(18);
        valueTable.getColumnModel().getColumn(2).setPreferredWidth(v);
    }

    /**
     * Always answers false; the value table never starts a cell edit, because ItemTableModel makes
     * every cell read-only.
     */
    public final boolean stopCellEditing() {
        return false;
    }

    /**
     * The table branch only enables or disables edit and delete, while the list branch switches
     * the editor card and the toggles.
     */
    public final void valueChanged(ListSelectionEvent e) {
        if (e.getSource().equals(valueTable.getSelectionModel())) {
            if (valueTable.getSelectedRowCount() == 0) {
                editToolButton.setEnabled(false);
                deleteToolButton.setEnabled(false);
            }
            else {
                editToolButton.setEnabled(true);
                deleteToolButton.setEnabled(true);
            }
        }
        else {
            Object editor;
            // A null selection means the list was cleared or deselected; that case resets the
            // editor area in the final else.
            if ((selectedValue = list.getSelectedValue()) != null)
            {
                addToolButton.setEnabled(true);
                // Each branch sets currentEditor, shows the matching card, loads the source's
                // value for the property and sets the toggles. Only the numeric type enables add
                // and subtract here; every other type allows set alone, though the color editor
                // enables all three itself for its channel modes. A type matching no branch leaves
                // the previous editor, card and toggles in place.
                if ((editor = AppContext.propertyRegistry.getEditorType(selectedValue)).equals(ONE)) {
                    currentEditor = textEditor;
                    editorCards.show(editorPanel, ONE.toString());
                    textEditor.setText(new String(source.getString(selectedValue)));
                    updateButtons(true, false, false, setButton);
                }
                else if (editor.equals(TWO)) {
                    currentEditor = spinnerEditor;
                    editorCards.show(editorPanel, TWO.toString());
                    // The range depends on the property: 0 to 255 for code19 and
                    // code21, 0 to 10000 for code88 and code89, and -10000 to 10000 otherwise.
                    if (selectedValue.equals(code19) || selectedValue.equals(code21)) {
                        spinnerModel.setMinimum(new Integer(0));
                        spinnerModel.setMaximum(new Integer(255));
                    }
                    else if (selectedValue.equals(code88) || selectedValue.equals(code89)) {
                        spinnerModel.setMinimum(new Integer(0));
                        spinnerModel.setMaximum(new Integer(10000));
                    }
                    else {
                        spinnerModel.setMinimum(new Integer(-10000));
                        spinnerModel.setMaximum(new Integer(10000));
                    }
                    // editor is reused to hold the property's current value; a missing value
                    // starts the spinner at 0.
                    editor = source.getProperty(selectedValue);
                    spinnerEditor.setValue(editor != null? editor : new Integer(0));
                    updateButtons(true, true, true, setButton);
                }
                else if (editor.equals(SEVEN)) {
                    currentEditor = checkEditor;
                    editorCards.show(editorPanel, SEVEN.toString());
                    checkEditor.setSelected(source.getBoolean(selectedValue));
                    updateButtons(true, false, false, setButton);
                }
                else if (editor.equals(EIGHT)) {
                    currentEditor = colorEditor;
                    editorCards.show(editorPanel, EIGHT.toString());
                    // The color, font, path, list, image and style values all pass through
                    // elementFactory.copyValue with the source before the editor receives them.
                    colorEditor.setColor(AppContext.elementFactory.copyValue(source.getProperty(selectedValue), source));
                    updateButtons(true, false, false, setButton);
                }
                else if (editor.equals(THREE)) {
                    currentEditor = comboEditor;
                    editorCards.show(editorPanel, THREE.toString());
                    comboEditor.setModel(new DefaultComboBoxModel(AppContext.propertyRegistry.getChoices(selectedValue)));
                    // The stored byte is used as the choice index, the same form IndexComboEditor
                    // returns as a Byte.
                    comboEditor.setSelectedIndex(source.getByte(selectedValue));
                    updateButtons(true, false, false, setButton);
                }
                else if (editor.equals(FIFTEEN)) {
                    // No editor for this type: the entry built for it carries a null value.
                    currentEditor = null;
                    editorCards.show(editorPanel, FIFTEEN.toString());
                    updateButtons(true, false, false, setButton);
                }
                else if (editor.equals(NINE)) {
                    currentEditor = fontEditor;
                    editorCards.show(editorPanel, NINE.toString());
                    fontEditor.setValue(AppContext.elementFactory.copyValue(source.getProperty(selectedValue), source));
                    updateButtons(true, false, false, setButton);
                }
                else if (editor.equals(FIVE)) {
                    currentEditor = pathEditor;
                    editorCards.show(editorPanel, FIVE.toString());
                    pathEditor.setValue(AppContext.elementFactory.copyValue(source.getProperty(selectedValue), source));
                    updateButtons(true, false, false, setButton);
                }
                else if (editor.equals(FOUR)) {
                    currentEditor = listEditor;
                    editorCards.show(editorPanel, FOUR.toString());
                    listEditor.setValue(AppContext.elementFactory.copyValue(source.getProperty(selectedValue), source));
                    updateButtons(true, false, false, setButton);
                }
                else if (editor.equals(SIX)) {
                    currentEditor = imageEditor;
                    editorCards.show(editorPanel, SIX.toString());
                    imageEditor.setValue(AppContext.elementFactory.copyValue(source.getProperty(selectedValue), source));
                    updateButtons(true, false, false, setButton);
                }
                else if (editor.equals(ELEVEN)) {
                    currentEditor = styleEditor;
                    editorCards.show(editorPanel, ELEVEN.toString());
                    styleEditor.setValue(AppContext.elementFactory.copyValue(source.getProperty(selectedValue), source));
                    updateButtons(true, false, false, setButton);
                }
            }
            else {
                // Nothing selected: adding is disabled, the blank card is shown, and every toggle
                // is disabled and unselected.
                addToolButton.setEnabled(false);
                currentEditor = null;
                editorCards.show(editorPanel, FIFTEEN.toString());
                updateButtons(false, false, false, null);
            }
        }
    }

    /**
     * Dispatches on the event source: the operation toggles, then the three tool buttons, and
     * otherwise the dialog's own buttons.
     */
    public final void actionPerformed(ActionEvent e) {
        Object source;

        if ((source = e.getSource()) instanceof IconToggleButton) {
            // Keeps each toggle's enabled state and selects only the clicked one, which gives
            // radio-button behaviour.
            updateButtons(setButton.isEnabled(), addButton.isEnabled(), subButton.isEnabled(), source);
        }
        else {
            PropertyEntry entry;

            if (source.equals(deleteToolButton)) {
                // Removes the row only from the table's copy of the entries; the item itself
                // changes on OK.
                tableModel.removeRow(valueTable.getSelectedRow());
            }
            else if (source.equals(addToolButton) || source.equals(editToolButton)) {
                // 0 = set, 1 = add, 2 = subtract
                int opType =
                    setButton.isSelected()? 0 :
                        addButton.isSelected()? 1 :
                        2;
                // 3 is the color mode for every editor except the color editor, which supplies 4
                // to 7 from its mode box.
                byte cmType = 3;
                if (currentEditor != null && currentEditor.equals(colorEditor))
                    cmType = ((ColorValueEditor)currentEditor).getColorMode();
                // The entry value comes from the editor's getValue2, for example a Color in
                // whole-color mode or an Integer from 0 to 255 in a channel mode.
                entry = new PropertyEntry(selectedValue, (byte)opType, cmType, currentEditor == null? null : currentEditor.getValue2());
                if (source.equals(addToolButton)) {
                    tableModel.addRow(entry);
                }
                else if (source.equals(editToolButton)) {
                    // Overwrites the selected row in place with the newly built entry.
                    tableModel.replaceRow(valueTable.getSelectedRow(), entry);
                }
            }
            else {
                // Any dialogButtons action other than OK just hides the dialog. OK puts the rows
                // on the item. A new item is added to the owner, while an existing one only needs
                // a refresh.
                if (e.getActionCommand() == "OK")
                {
                    // The item takes the model's list itself, not a copy of it.
                    item.entries = tableModel.rows;

                    if (isNew) {
                        owner.addRow(item);
                    }
                    else {
                        owner.refreshTable();
                    }
                }
                // Reached after OK and after any other dialog button, so each of them closes the
                // dialog.
                setVisible(false);
            }
        }
    }

    /**
     * Sets each toggle's enabled flag and selects only the toggle equal to source, so a null
     * source leaves all three unselected. For example, (true, true, true, setButton) enables all
     * three and selects set.
     */
    private void updateButtons(boolean set, boolean add, boolean sub, Object source) {
        setButton.setSelected(setButton == source);
        setButton.setEnabled(set);
        addButton.setSelected(addButton == source);
        addButton.setEnabled(add);
        subButton.setSelected(subButton == source);
        subButton.setEnabled(sub);
    }

    /**
     * Text properties: the value is the field's text.
     */
    private final class TextValueEditor extends JTextField implements ValueSource {
        public TextValueEditor() { super(); }
        public final Object getValue2() { return getText(); }
    }

    /**
     * Numeric properties: the value is the spinner's current number, kept within spinnerModel's
     * bounds.
     */
    private final class SpinnerValueEditor extends JSpinner implements ValueSource {
        public SpinnerValueEditor(SpinnerModel model) { super(model); }
        public final Object getValue2() { return getValue(); }
    }

    private final class IndexComboEditor extends JComboBox implements ValueSource {
        public IndexComboEditor() { super(); }
        /**
         * Returns the selected index as a Byte, the same form getByte supplies when the property
         * is loaded; no selection gives -1.
         */
        public final Object getValue2() { return new Byte((byte)getSelectedIndex()); }
    }

    private final class CheckValueEditor extends JCheckBox implements ValueSource {
        public CheckValueEditor() { super(); }
        /**
         * Boolean properties: the check state boxed as a Boolean.
         */
        public final Object getValue2() { return new Boolean(isSelected()); }
    }


    /**
     * Color editor: mode 0 edits the whole color through a ColorButton, and modes 1 to 3 edit one
     * channel through a 0 to 255 spinner. A card layout shows whichever control the current mode
     * needs.
     */
    private final class ColorValueEditor extends JPanel
    implements ItemListener, ColorChangeListener, ValueSource
    {
        private JComboBox modeBox;
        private ColorButton colorChooser;
        private JSpinner alphaSpinner;
        /**
         * Last color given by setColor or by the color button's callback; the channel modes take
         * their starting value from it.
         */
        private Color color;
        private JPanel cardPanel;
        private CardLayout cardLayout;

        /**
         * Lets the editor drive the outer dialog's toggles.
         */
        public final ItemEditorDialog owner = ItemEditorDialog.this;

        public ColorValueEditor() {
            super(new BorderLayout(0, 10));

            Vector modes = new Vector();
            modes.add(PropertyChangeNames.strings[4]);
            modes.add(PropertyChangeNames.strings[5]);
            modes.add(PropertyChangeNames.strings[6]);
            modes.add(PropertyChangeNames.strings[7]);
            modeBox = new JComboBox(modes);
            modeBox.addItemListener(this);
            colorChooser = new ColorButton(this);
            alphaSpinner = new JSpinner(new SpinnerNumberModel(255, 0, 255, 1));
            cardPanel = new JPanel(cardLayout = new CardLayout());
            cardPanel.add(colorChooser, "CB");
            cardPanel.add(alphaSpinner, "SPIN");

            add(modeBox, BorderLayout.CENTER);
            add(cardPanel, BorderLayout.EAST);
        }

        /**
         * Stores the property's color and returns the mode box to whole-color mode.
         */
        public final void setColor(Object value) {
            color = (Color)value;
            modeBox.setSelectedIndex(0);
        }

        public final void itemStateChanged(ItemEvent e) {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                int index = modeBox.getSelectedIndex();
                // Mode 0 shows the color button; modes 1 to 3 show the spinner.
                cardLayout.show(cardPanel, index == 0? "CB" : "SPIN");
                if (index > 0) {
                    // Starts the spinner at the chosen channel of the stored color: index 1 is
                    // red, 2 green and 3 blue, so a color of (200, 100, 50) shows 100 in mode 2.
                    alphaSpinner.setValue(new Integer(index == 1? color.getRed() :
                        (index == 2? color.getGreen() : color.getBlue())));
                    // A channel value can be set, added or subtracted, while a whole color can
                    // only be set.
                    owner.updateButtons(true, true, true, owner.setButton);
                }
                else {
                    owner.updateButtons(true, false, false, owner.setButton);
                }
            }
        }

        /**
         * Maps mode index 0 to 3 onto codes 4 to 7, which become the entry's cmType. These are the
         * same PropertyChangeNames indices the mode labels were taken from.
         */
        public final byte getColorMode() {
            int index;
            if ((index = modeBox.getSelectedIndex()) == 0)
                return 4;
            if (index == 1)
                return 5;
            if (index == 2)
                return 6;
            return 7;
        }

        /**
         * Called by the color button with the chosen color; only the color is kept.
         */
        public final void onColorChanged(Color c, Object e) {
            color = c;
        }

        /**
         * Whole-color mode yields the Color, and a channel mode yields the spinner's Integer.
         */
        public final Object getValue2() {
            return modeBox.getSelectedIndex() == 0? (Object)color : alphaSpinner.getValue();
        }
    }


    /**
     * Shows a caption and a small "..." label that opens a FontChooserDialog when the mouse is
     * pressed on it; the value is handed to that dialog as a BorderSpec.
     */
    private final class FontValueEditor extends JPanel implements MouseListener, ValueSource {
        private FontChooserDialog dialog;
        private Object value;

        public FontValueEditor() {
            super(new BorderLayout());
            setOpaque(false);
            setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
            JLabel l1;
            l1 = new JLabel("...");
            l1.setBorder(BorderFactory.createRaisedBevelBorder());
            l1.setPreferredSize(new Dimension(15, 14));
            l1.setFocusable(false);
            l1.addMouseListener(this);
            add(new JLabel(AppContext.propertyRegistry.getDisplayName(code18)), BorderLayout.CENTER);
            add(l1, BorderLayout.EAST);
            // Built once with this dialog as parent and reused for every property of this editor
            // type.
            dialog = new FontChooserDialog(ItemEditorDialog.this, ItemEditorDialog.this, true);
        }

        /**
         * Only a press on the "..." label does anything; the other mouse events are ignored.
         */
        public final void mousePressed(MouseEvent e) { dialog.show(); }

        public final void mouseExited(MouseEvent e) {}

        public final void mouseEntered(MouseEvent e) {}

        public final void mouseReleased(MouseEvent e) {}

        public final void mouseClicked(MouseEvent e) {}

        /**
         * Keeps the value and passes it to the dialog as a BorderSpec; a value of any other type
         * fails the cast.
         */
        public final void setValue(Object value) {
            dialog.setSpec((BorderSpec)(this.value = value));
        }

        /**
         * Returns the object last given to setValue, the same one the dialog received.
         */
        public final Object getValue2() {
            return value;
        }
    }


    /**
     * Same pattern as the font editor, with a ColorListDialog that receives the value as an
     * ArrayList through setColors.
     */
    private final class PathValueEditor extends JPanel implements MouseListener, ValueSource {
        private ColorListDialog dialog;
        private Object value;

        public PathValueEditor() {
            super(new BorderLayout());
            setOpaque(false);
            setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
            JLabel l1;
            l1 = new JLabel("...");
            l1.setBorder(BorderFactory.createRaisedBevelBorder());
            l1.setPreferredSize(new Dimension(15, 14));
            l1.setFocusable(false);
            l1.addMouseListener(this);
            add(new JLabel(Messages.messages[15]), BorderLayout.CENTER);
            add(l1, BorderLayout.EAST);
            dialog = new ColorListDialog(ItemEditorDialog.this, ItemEditorDialog.this);
        }

        public final void mousePressed(MouseEvent e) { dialog.show(); }

        public final void mouseExited(MouseEvent e) {}

        public final void mouseEntered(MouseEvent e) {}

        public final void mouseReleased(MouseEvent e) {}

        public final void mouseClicked(MouseEvent e) {}

        public final void setValue(Object value) {
            dialog.setColors((ArrayList)(this.value = value));
        }

        public final Object getValue2() {
            return value;
        }
    }


    /**
     * Same pattern as the font editor, with a ListEditorDialog that receives the value as a
     * CheckedOptionList through setItem.
     */
    private final class ListValueEditor extends JPanel implements MouseListener, ValueSource {
        private ListEditorDialog dialog;
        private Object value;

        public ListValueEditor() {
            super(new BorderLayout());
            setOpaque(false);
            setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
            JLabel l1;
            l1 = new JLabel("...");
            l1.setBorder(BorderFactory.createRaisedBevelBorder());
            l1.setPreferredSize(new Dimension(15, 14));
            l1.setFocusable(false);
            l1.addMouseListener(this);
            add(new JLabel(Messages.messages[13]), BorderLayout.CENTER);
            add(l1, BorderLayout.EAST);
            dialog = new ListEditorDialog(ItemEditorDialog.this, ItemEditorDialog.this);
        }

        public final void mousePressed(MouseEvent e) { dialog.show(); }

        public final void mouseExited(MouseEvent e) {}

        public final void mouseEntered(MouseEvent e) {}

        public final void mouseReleased(MouseEvent e) {}

        public final void mouseClicked(MouseEvent e) {}

        public final void setValue(Object value) {
            dialog.setItem((CheckedOptionList)(this.value = value));
        }

        public final Object getValue2() {
            return value;
        }
    }


    /**
     * Same pattern as the font editor, with a ListEditDialog that receives the value as an
     * ArrayList through setItems.
     */
    private final class ImageValueEditor extends JPanel implements MouseListener, ValueSource {
        private ListEditDialog dialog;
        private Object value;

        public ImageValueEditor() {
            super(new BorderLayout());
            setOpaque(false);
            setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
            JLabel l1;
            l1 = new JLabel("...");
            l1.setBorder(BorderFactory.createRaisedBevelBorder());
            l1.setPreferredSize(new Dimension(15, 14));
            l1.setFocusable(false);
            l1.addMouseListener(this);
            add(new JLabel(Messages.messages[46]), BorderLayout.CENTER);
            add(l1, BorderLayout.EAST);
            dialog = new ListEditDialog(ItemEditorDialog.this, ItemEditorDialog.this);
        }

        public final void mousePressed(MouseEvent e) { dialog.show(); }

        public final void mouseExited(MouseEvent e) {}

        public final void mouseEntered(MouseEvent e) {}

        public final void mouseReleased(MouseEvent e) {}

        public final void mouseClicked(MouseEvent e) {}

        public final void setValue(Object value) {
            dialog.setItems((ArrayList)(this.value = value));
        }

        public final Object getValue2() {
            return value;
        }
    }


    /**
     * Same pattern as the font editor, with a StyleChooserDialog that receives the value as a
     * ToolbarSpec through setSpec.
     */
    private final class StyleValueEditor extends JPanel implements MouseListener, ValueSource {
        private StyleChooserDialog dialog;
        private Object value;

        public StyleValueEditor() {
            super(new BorderLayout());
            setOpaque(false);
            setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 2));
            JLabel l1;
            l1 = new JLabel("...");
            l1.setBorder(BorderFactory.createRaisedBevelBorder());
            l1.setPreferredSize(new Dimension(15, 14));
            l1.setFocusable(false);
            l1.addMouseListener(this);
            add(new JLabel(AppContext.propertyRegistry.getDisplayName(code72)), BorderLayout.CENTER);
            add(l1, BorderLayout.EAST);
            dialog = new StyleChooserDialog(ItemEditorDialog.this, ItemEditorDialog.this);
        }

        public final void mousePressed(MouseEvent e) { dialog.show(); }

        public final void mouseExited(MouseEvent e) {}

        public final void mouseEntered(MouseEvent e) {}

        public final void mouseReleased(MouseEvent e) {}

        public final void mouseClicked(MouseEvent e) {}

        public final void setValue(Object value) {
            dialog.setSpec((ToolbarSpec)(this.value = value));
        }

        public final Object getValue2() {
            return value;
        }
    }
}
