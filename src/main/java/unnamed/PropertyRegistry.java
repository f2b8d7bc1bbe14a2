package unnamed;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;

/**
 * What is known about each element property: its stored code, its value type (a SmallIntegers
 * code), its name, the group the property table shows it in, the choices of a byte property, how
 * a change reaches the view, and whether styles record it. The keys are the ConstantTable codes.
 */
public final class PropertyRegistry implements ConstantTable, SmallIntegers {
  public final Integer actionNone = new Integer(0);
  /** The view drops its cached look and repaints. */
  public final Integer actionRelease = new Integer(1);
  /** The view takes the model's bounds. */
  public final Integer actionRefresh = new Integer(2);
  public final Integer actionRefreshAll = new Integer(3);
  /** The element's node in the trees is renamed. */
  public final Integer actionNotifyTree = new Integer(4);
  /** The text layouts of the element and its siblings are dropped. */
  public final Integer actionSyncNodes = new Integer(5);

  /** The property groups of the table, in the order they are shown. */
  public final Integer[] groupIds = {
    new Integer(0), new Integer(1), new Integer(2), new Integer(3), new Integer(4),
    new Integer(5), new Integer(6), new Integer(7), new Integer(8), new Integer(11)
  };

  private static final int COUNT = 103;
  private Integer[] keys = new Integer[COUNT];
  private Integer[] types = new Integer[COUNT];
  private int[] groups = new int[COUNT];
  private Integer[] actions = new Integer[COUNT];
  private boolean[] recorded = new boolean[COUNT];
  private Hashtable groupLists = new Hashtable();
  private Hashtable kindKeys = new Hashtable();
  private Icon groupIcon;

  public PropertyRegistry() {
    Integer[] codes = {
      null, code1, code2, code3, code4, code5, code6, code7, code8, code9, code10,
      code11, code12, code13, code14, code15, code16, code17, code18, code19, code20,
      code21, code22, code23, code24, code25, code26, code27, code28, code29, code30,
      code31, code32, code33, code34, code35, code36, code37, code38, code39, code40,
      code41, code42, code43, code44, code45, code46, code47, code48, code49, code50,
      code51, code52, code53, code54, code55, code56, code57, code58, code59, code60,
      code61, code62, code63, code64, code65, code66, code67, code68, code69, code70,
      code71, code72, code73, code74, code75, code76, code77, code78, code79, code80,
      code81, code82, code83, code84, code85, code86, code87, code88, code89, code90,
      code91, code92, code93, code94, code95, code96, code97, code98, code99, code100,
      code101, code102
    };
    keys = codes;
    // value type of each code, as the project files store it
    Integer[] t = {
      null, ZERO, ZERO, ONE, TWO, TWO, TWO, TWO, TWO, TWO, TWO,
      THREE, EIGHT, EIGHT, EIGHT, THREE, ONE, THREE, NINE, TWO, THREE,
      TWO, FIVE, SEVEN, TWO, TWO, TWO, TWO, THREE, TWO, TWO,
      ONE, TWO, SEVEN, SEVEN, SEVEN, EIGHT, THREE, TEN, TWO, TWO,
      TWO, TWO, TWO, EIGHT, EIGHT, EIGHT, EIGHT, EIGHT, EIGHT, EIGHT,
      TWO, TWO, TWO, TWO, SEVEN, TWO, ONE, TWO, SEVEN, SEVEN,
      SEVEN, SEVEN, THREE, THREE, ONE, SEVEN, ZERO, FIFTEEN, EIGHT, EIGHT,
      EIGHT, ELEVEN, ZERO, ONE, ONE, TWO, SEVEN, TWO, FOUR, SEVEN,
      ONE, SEVEN, TWELVE, ONE, ONE, THIRTEEN, FOURTEEN, TWO, TWO, FIFTEEN,
      FIFTEEN, FIFTEEN, FIFTEEN, TWO, THREE, TWO, SIXTEEN, SEVENTEEN, EIGHTEEN, ONE,
      ONE, NINETEEN
    };
    types = t;
    // group of each code in the property table; -1 keeps the property out of the table
    int[] g = {
      -1, -1, -1, 0, 0, 0, 0, 0, 0, 11, 11,
      1, 1, 1, 1, 1, 1, 1, 2, 1, 1,
      1, 1, 0, 0, 0, 0, 0, 1, 4, 4,
      4, 4, 4, 4, 4, 4, 4, 5, 4, 4,
      4, 4, 3, 3, 3, 3, 3, 3, 3, 3,
      7, 7, 7, 7, 7, 7, 5, 5, 8, 8,
      8, 8, 8, 8, 8, 8, 5, -1, 6, 6,
      6, 6, 5, -1, 6, 6, 6, 6, 6, 4,
      -1, -1, -1, -1, 6, 11, -1, -1, -1, -1,
      -1, -1, -1, 4, 0, 0, -1, 11, 11, 6,
      6, 6
    };
    groups = g;
    for (int code = 1; code < COUNT; code++) {
      Integer type = types[code];
      // bounds go to the view, names to the trees, text settings to the text layouts, the rest
      // only change how the view looks
      if (code >= 4 && code <= 8) actions[code] = actionRefresh;
      else if (code == 3) actions[code] = actionNotifyTree;
      else if ((code >= 29 && code <= 37) || (code >= 39 && code <= 42) || code == 94) actions[code] = actionRefreshAll;
      else if (type.equals(ZERO) || type.equals(TWELVE) || type.equals(FOURTEEN) || type.equals(FIFTEEN)) actions[code] = actionNone;
      else actions[code] = actionRelease;
      // styles record the look of an element: fill, border, scroll bar, text and field colours
      int group = groups[code];
      recorded[code] = (group >= 1 && group <= 4) || (code >= 69 && code <= 71);
    }
    for (int i = 0; i < groupIds.length; i++) {
      ArrayList list = new ArrayList();
      for (int code = 1; code < COUNT; code++) {
        if (groups[code] == groupIds[i].intValue() && hasTableEditor(code)) list.add(keys[code]);
      }
      groupLists.put(groupIds[i], list);
    }
  }

  /**
   * Whether the property table has an editor for the value: CellEditorDispatcher knows no
   * link (TEN) and no grid position (SEVENTEEN), and of the byte choices only the five it names.
   * The others are set elsewhere (the text style bar, the layer buttons, the anchor button).
   */
  private boolean hasTableEditor(int code) {
    Integer type = types[code];
    if (type.equals(THREE)) return code == 11 || code == 15 || code == 17 || code == 20 || code == 28;
    return !type.equals(TEN) && !type.equals(SEVENTEEN);
  }

  private int codeOf(Object key) {
    return key instanceof Integer ? ((Integer)key).intValue() : -1;
  }

  private boolean known(int code) {
    return code > 0 && code < COUNT;
  }

  /** The key stored under this code in the project files. */
  public final Object keyOf(int code) {
    return known(code) ? keys[code] : new Integer(code);
  }

  public final Object typeOf(Object key) {
    int code = codeOf(key);
    return known(code) ? types[code] : FIFTEEN;
  }

  public final Enumeration allKeys() {
    Vector all = new Vector(COUNT);
    for (int code = 1; code < COUNT; code++) all.add(keys[code]);
    return all.elements();
  }

  /** The keys a style records. */
  public final Enumeration recordedKeys() {
    Vector list = new Vector();
    for (int code = 1; code < COUNT; code++) if (recorded[code]) list.add(keys[code]);
    return list.elements();
  }

  public final boolean isRecorded(Object key) {
    int code = codeOf(key);
    return known(code) && recorded[code];
  }

  public final Object actionOf(byte kind, Object key) {
    int code = codeOf(key);
    if (!known(code)) return actionNone;
    // a table cell lays out its text together with the cells beside it
    if (kind == 23 && actions[code].equals(actionRefreshAll)) return actionSyncNodes;
    return actions[code];
  }

  /**
   * The line of the "prop" section that names a property: codes 3 to 84 in order from line 0,
   * line 82 is the "endless" value of the repeat counts, then the later codes in order, without
   * the table's internal codes 97 and 98 (line 89 is also the anchor button's tip, 91 the title of
   * the insets editor, 93 the title of the list editor). A button's label shares the name of the
   * text; -1 for codes without a line.
   */
  private int labelIndex(int code) {
    if (code >= 3 && code <= 84) return code - 3;
    switch (code) {
      case 85: return 83;
      case 86: return 84;
      case 87: return 85;
      case 88: return 86;
      case 89: return 87;
      case 94: return 88;
      case 95: return 89;
      case 96: return 90;
      case 99: return 91;
      case 100: return 80;
      case 101: return 92;
      case 102: return 93;
    }
    return -1;
  }

  /** The name of a property, from the "prop" section. */
  public final String getDisplayName(Object key) {
    int index = labelIndex(codeOf(key));
    if (CoordText.labels != null && index >= 0 && index < CoordText.labels.length) return CoordText.labels[index];
    return String.valueOf(key);
  }

  public final String getToolTip(Object key) {
    int index = labelIndex(codeOf(key));
    if (CoordText.tooltips != null && index >= 0 && index < CoordText.tooltips.length) return CoordText.tooltips[index];
    return null;
  }

  /** The texts of the values of a byte property, or an empty list. */
  public final String[] getChoices(Object key) {
    String[] choices = null;
    switch (codeOf(key)) {
      case 11: choices = SettingsTable.names; break;
      case 15: choices = GradientAlignNames.strings; break;
      case 17: choices = LabelTable.labels; break;
      case 20: choices = AlphaConditionNames.entries; break;
      case 28: choices = LabelStrings.strings; break;
      case 37: choices = TextAlignNames.texts; break;
      case 63: case 64: choices = IconTable.labels; break;
      case 95: choices = UiResources.labels; break;
    }
    return choices != null ? choices : new String[0];
  }

  /**
   * The range a whole-number property may take, with value 0: 0 to 255 for the opacities, 0 to
   * 10000 for sizes, -10000 to 10000 otherwise.
   */
  public final RangeValue createRange(Object key) {
    switch (codeOf(key)) {
      case 19: case 21: return new RangeValue(0, 255, 0);
      case 7: case 8: case 88: case 89: return new RangeValue(0, 10000, 0);
    }
    return new RangeValue(-10000, 10000, 0);
  }

  /** The editor a property-change action uses; properties it cannot edit get FIFTEEN. */
  public final Object getEditorType(Object key) {
    Object type = typeOf(key);
    if (type.equals(ZERO) || type.equals(TEN) || type.equals(TWELVE) || type.equals(THIRTEEN) || type.equals(FOURTEEN)
      || type.equals(SIXTEEN) || type.equals(SEVENTEEN) || type.equals(EIGHTEEN) || type.equals(NINETEEN)) return FIFTEEN;
    return type;
  }

  public final Icon getGroupIcon(Object groupId) {
    // only the first group has an icon, the one of the selected kind; this is its default
    if (codeOf(groupId) != 0) return null;
    if (groupIcon == null && AppContext.IconLoader != null) groupIcon = AppContext.IconLoader.loadIcon("insertobject.gif");
    return groupIcon;
  }

  public final ArrayList getGroupProperties(Object groupId) {
    ArrayList list = (ArrayList)groupLists.get(groupId);
    return list != null ? list : new ArrayList();
  }

  /** Whether elements of this kind have the property. */
  public final boolean supports(byte kind, Object key) {
    return keysOf(kind).containsKey(key);
  }

  /** The properties a property-change action may set on an element of this kind. */
  public final ArrayList getPropertiesOf(byte kind) {
    ArrayList list = new ArrayList();
    Hashtable present = keysOf(kind);
    for (int code = 3; code < COUNT; code++) {
      if (present.containsKey(keys[code]) && groups[code] >= 0 && code != 3) list.add(keys[code]);
    }
    return list;
  }

  // the keys a new element of the kind gets: those of every element, the style defaults of its
  // kind and those the element factory adds
  private Hashtable keysOf(byte kind) {
    Byte k = new Byte(kind);
    Hashtable present = (Hashtable)kindKeys.get(k);
    if (present == null) {
      ComponentModel model = new ComponentModel(
        new ActionSettings(kind, -1, (short)-1, (short)-1), new ActionSettings(false), "", new Rectangle());
      if (AppContext.styleDefaults != null) AppContext.styleDefaults.store(model);
      present = new Hashtable();
      for (Enumeration e = model.keys(); e.hasMoreElements();) {
        Object key = e.nextElement();
        present.put(key, key);
      }
      present.put(code87, code87);
      if (kind != 19 && kind != 7 && kind != 4 && kind != 21 && kind != 24) present.put(code96, code96);
      if (kind == 3 || kind == 12 || kind == 13 || kind == 15 || kind == 23) present.put(code83, code83);
      if (kind == 12) present.put(code74, code74);
      if (kind == 22) present.put(code97, code97);
      if (AppContext.styleDefaults != null) kindKeys.put(k, present);
    }
    return present;
  }
}
