/*
 * Acts as a single Swing table cell editor that, for each cell, picks one of many pre-built
 * ValueEditor instances from the CellValue's type and, for some types, its key. It then hands that
 * editor the cell data and returns its component. All editors are created once and reused across
 * cells. getCellEditorValue reads back from whichever editor was chosen last, so it depends on
 * getTableCellEditorComponent having run first. Every editor except listEditor is given this
 * dispatcher at construction.
 */
package unnamed;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public final class CellEditorDispatcher extends AbstractCellEditor implements TableCellEditor, SmallIntegers, ConstantTable, CellEditorControl {
  /**
   * Null until the first getTableCellEditorComponent call, so calling getCellEditorValue before
   * that throws NullPointerException.
   */
  private ValueEditor current;

  private CellEditorPanel textEditor = new CellEditorPanel(this);
  private ValueEditorPanel buttonEditor = new ValueEditorPanel(this);
  private PipetteColorEditor checkEditor = new PipetteColorEditor(this);
  private PipettePanel comboEditor = new PipettePanel(this);
  private PageRowPanel colorEditor = new PageRowPanel(this);
  private DeletableValueEditor valueEditor = new DeletableValueEditor(this);
  private SliderCellEditor refEditor = new SliderCellEditor(this);
  private StyleCellEditor sizeEditor = new StyleCellEditor(this);
  private SearchRowPanel fontEditor = new SearchRowPanel(this);
  private ClickableListPanel fileEditor = new ClickableListPanel(this);
  private TextFieldEditor listEditor = new TextFieldEditor();
  private FileCellEditor boolEditor = new FileCellEditor(this);
  /**
   * The five combo editors share one class and differ only in the string list passed in; the
   * cell's key decides which list is shown.
   */
  private ComboCellEditor keyEditor = new ComboCellEditor(this, SettingsTable.names);
  private ComboCellEditor nameEditor = new ComboCellEditor(this, GradientAlignNames.strings);
  private ComboCellEditor pathEditor = new ComboCellEditor(this, LabelTable.labels);
  private ComboCellEditor typeEditor = new ComboCellEditor(this, AlphaConditionNames.entries);
  private ComboCellEditor modeEditor = new ComboCellEditor(this, LabelStrings.strings);
  /**
   * Built in the constructor because it needs the prepared list of choices.
   */
  private ListSpinner numberEditor;
  private DateEditor dateEditor = new DateEditor(this);
  private LimitEditor nullEditor = new LimitEditor(this);
  private ValueRow tagEditor = new ValueRow(this);

  public CellEditorDispatcher() {
    // Index 0 holds a copy of a text label and indices 1 to 1000 hold Integers 1 to 1000, so the
    // spinner offers one text entry followed by the numbers.
    Object[] numbers = new Object[1001];
    numbers[0] = new String(CoordText.labels[82]);
    for (int i = 1; i <= 1000; i++) {
      numbers[i] = new Integer(i);
    }
    this.numberEditor = new ListSpinner(numbers);
  }

  public final Object getCellEditorValue() {
    return this.current.getValue3();
  }

  public final Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int col) {
    // Every edited cell value must be a CellValue. Types are compared with equals against the
    // SmallIntegers constants, and names against the ConstantTable codes.
    CellValue cell = (CellValue)value;
    Object type = cell.type, name = cell.key, cellValue = cell.data;
    // When the type matches no branch, or a THREE type has an unlisted key, current keeps the
    // previous editor, or null on the first call, and that editor receives the value.
    if (type.equals(SEVEN)) {
      this.current = this.textEditor;
    } else if (type.equals(NINE)) {
      this.current = this.buttonEditor;
    } else if (type.equals(EIGHT)) {
      this.current = this.checkEditor;
    } else if (type.equals(FIVE)) {
      this.current = this.comboEditor;
    } else if (type.equals(ELEVEN)) {
      this.current = this.colorEditor;
    } else if (type.equals(THIRTEEN)) {
      this.current = this.dateEditor;
    } else if (type.equals(EIGHTEEN)) {
      this.current = this.nullEditor;
    } else if (type.equals(ZERO)) {
      this.current = this.valueEditor;
    } else if (type.equals(TWO)) {
      if (name.equals(code54)) {
        this.current = this.numberEditor;
      } else if (name.equals(code96)) {
        this.current = this.sizeEditor;
      } else {
        // For any other type-TWO name, the raw data must be an Integer. It is wrapped in a
        // RangeValue, and the editor receives the wrapper instead.
        this.current = this.refEditor;
        // For example, Integer 5 under some key becomes a RangeValue created for that key with
        // value 5. Data that is not an Integer throws ClassCastException.
        RangeValue refValue = AppContext.propertyRegistry.createRange(name);
        refValue.value = (Integer)cellValue;
        cellValue = refValue;
      }
    } else if (type.equals(FOUR)) {
      this.current = this.fontEditor;
    } else if (type.equals(SIX)) {
      this.current = this.fileEditor;
    } else if (type.equals(NINETEEN)) {
      this.current = this.tagEditor;
    } else if (type.equals(ONE)) {
      if (name.equals(code16)) {
        this.current = this.boolEditor;
      } else {
        this.current = this.listEditor;
      }
    } else if (type.equals(THREE)) {
      if (name.equals(code11)) {
        this.current = this.keyEditor;
      } else if (name.equals(code15)) {
        this.current = this.nameEditor;
      } else if (name.equals(code17)) {
        this.current = this.pathEditor;
      } else if (name.equals(code20)) {
        this.current = this.typeEditor;
      } else if (name.equals(code28)) {
        this.current = this.modeEditor;
      }
    }
    // The value is set before the component is returned, so the component already shows this
    // cell's data.
    this.current.setValue2(cellValue);
    return this.current.getComponent();
  }

  /**
   * Only the button editor's popup is closed here.
   */
  public final void finishEditing() {
    this.buttonEditor.hidePopup();
  }
}
