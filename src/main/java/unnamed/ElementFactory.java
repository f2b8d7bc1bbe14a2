/*
 * Builds and copies the parts of an element. createElement makes a ComponentModel and seeds
 * properties by its major kind, createRenderer chooses and caches the ElementView class for a
 * model's kind, getFlags returns a fixed fifteen-entry boolean table per kind, and copyValue
 * deep-copies one property value. The same kind codes drive all four switches, so a new kind needs
 * a case in each one that should handle it. createElement passes every new model to
 * AppContext.styleDefaults, and createRenderer reads the current document's style settings and the
 * model's cached view.
 */
package unnamed;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

public final class ElementFactory implements ConstantTable
{
  /**
   * Every model first gets a fresh ActionSet bound to itself; major then decides which further
   * properties are seeded, and a kind with no case below gets only the common ones.
   */
  public final ComponentModel createElement(byte major, ActionSettings minor, ActionSettings minor2, String name, Rectangle r)
  {
    ComponentModel result = new ComponentModel(minor, minor2, name, r);
    result.setPropertyAndNotify(code87, new ActionSet(result, true));

    // Kinds 19, 7, 4, 21 and 24 are left untouched here; every other kind gets code96 set to -1.
    if ((major != 19) && (major != 7) && (major != 4) && (major != 21) && (major != 24))
      result.setIntProperty(code96, -1);

    // The model reaches the style defaults after the common properties and before the
    // kind-specific ones, so moving this call changes which properties exist when store runs.
    AppContext.styleDefaults.store(result);

    switch (major) {
    // Kinds 3, 15, 13, 12 and 23 each get their own TextModel created for this model.
    case 3:
      result.setPropertyAndNotify(code83, new TextModel(result, true));
      break;
    case 15:
      result.setPropertyAndNotify(code83, new TextModel(result, true));
      break;
    case 13:
      result.setPropertyAndNotify(code83, new TextModel(result, true));
      break;
    case 12:
      // Kind 12 also keeps a separate String copy of the element name under code74.
      result.setPropertyAndNotify(code74, new String(name));
      result.setPropertyAndNotify(code83, new TextModel(result, true));
      break;
    case 23:
      result.setPropertyAndNotify(code83, new TextModel(result, true));
      break;
    case 21:
      // Kind 21 gets both code7 and code8 set to 16.
      result.setIntProperty(code7, 16);
      result.setIntProperty(code8, 16);
      break;
    case 2:
      // Kind 2 doubles the bounds, so a 100 by 50 rectangle gives code9 200 and code10 100; r must
      // not be null for this kind.
      result.setIntProperty(code9, r.width * 2);
      result.setIntProperty(code10, r.height * 2);
      break;
    case 22:
      // Kind 22 starts with a new CellGrid; as the last case it needs no break.
      result.setPropertyAndNotify(code97, new CellGrid());
    }

    return result;
  }

  /**
   * On every call, even one that returns a cached view, the model is first restored from the
   * current document's style record whose id equals the model's index. After that a view already
   * stored in host.view is returned as is, so later calls give back the same object instead of
   * building a new renderer.
   */
  public final ElementView createRenderer(ComponentModel host, BufferedImage backImg)
  {
    ItemRecord rec;
    // The restore needs both a current document and a matching record; if either is missing it is
    // skipped.
    if ((DocumentManager.getCurrentDocument() != null) && ((rec = DocumentManager.getCurrentDocument().settings.findStyleById(host.getIndex())) != null))
      AppContext.arrangeActions.restoreState(host, rec);

    if (host.view != null)
      return host.view;

    ElementView result = null;
    // Kinds 1 and 16 share ContextCanvas, and only kind 5 uses backImg. A kind without a case
    // here, such as 18 or 20, leaves result null; that null is stored and returned, so the next
    // call goes through the switch again.
    switch (host.getKind()) {
    case 2:
      result = new ScrollContainer(host);
      break;
    case 13:
      result = new TreeExpandIcon(host);
      break;
    case 21:
      result = new BackgroundPanel(host);
      break;
    case 1:
    case 16:
      result = new ContextCanvas(host);
      break;
    case 5:
      result = new ImageView(host, backImg);
      break;
    case 0:
      result = new PageView(host);
      break;
    case 11:
      result = new PanelHeader(host);
      break;
    case 7:
      result = new HandleLayerPanel(host);
      break;
    case 24:
      result = new HtmlButtonView(host);
      break;
    case 3:
      result = new EditorPanel(host);
      break;
    case 15:
      result = new ContextMenuListener(host);
      break;
    case 10:
      result = new ListView(host);
      break;
    case 4:
      result = new TabbedPanel(host);
      break;
    case 14:
      result = new ComboRenderer(host);
      break;
    case 8:
      result = new ListRenderer(host);
      break;
    case 17:
      result = new ViewWrapper(host);
      break;
    case 6:
      result = new ImageLoaderPanel(host);
      break;
    case 23:
      result = new DragResizePanel(host);
      break;
    case 9:
      result = new TableRenderer(host);
      break;
    case 12:
      result = new ScrollRenderer(host);
      break;
    case 22:
      result = new LayoutPanel(host);
      break;
    case 19:
      result = new BrowserPanel(host);
    }

    host.view = result;
    return result;
  }

  /**
   * A new array is built on each call, so callers may change it without affecting others. Fourteen
   * of the listed kinds share one pattern, entries 0 to 8 true and 9 to 14 false; the other kinds
   * are marked at their cases below. Kind 20 and any kind without a case return all false, the
   * array's default.
   */
  public final boolean[] getFlags(byte kind) {
    boolean[] result = new boolean[15];
    switch (kind) {
    case 7:
      result[0] = true;
      result[1] = true;
      result[2] = true;
      result[3] = true;
      result[4] = true;
      result[5] = true;
      result[6] = true;
      result[7] = true;
      result[8] = true;
      result[9] = false;
      result[10] = false;
      result[11] = false;
      result[12] = false;
      result[13] = false;
      result[14] = false;
      break;
    // Kinds 22 and 21 set every entry false, which gives the same result as leaving the array
    // untouched.
    case 22:
      result[0] = false;
      result[1] = false;
      result[2] = false;
      result[3] = false;
      result[4] = false;
      result[5] = false;
      result[6] = false;
      result[7] = false;
      result[8] = false;
      result[9] = false;
      result[10] = false;
      result[11] = false;
      result[12] = false;
      result[13] = false;
      result[14] = false;
      break;
    case 21:
      result[0] = false;
      result[1] = false;
      result[2] = false;
      result[3] = false;
      result[4] = false;
      result[5] = false;
      result[6] = false;
      result[7] = false;
      result[8] = false;
      result[9] = false;
      result[10] = false;
      result[11] = false;
      result[12] = false;
      result[13] = false;
      result[14] = false;
      break;
    case 1:
    case 16:
      result[0] = true;
      result[1] = true;
      result[2] = true;
      result[3] = true;
      result[4] = true;
      result[5] = true;
      result[6] = true;
      result[7] = true;
      result[8] = true;
      result[9] = false;
      result[10] = false;
      result[11] = false;
      result[12] = false;
      result[13] = false;
      result[14] = false;
      break;
    // Kind 11 is the common pattern plus entry 12, the same as kind 10.
    case 11:
      result[0] = true;
      result[1] = true;
      result[2] = true;
      result[3] = true;
      result[4] = true;
      result[5] = true;
      result[6] = true;
      result[7] = true;
      result[8] = true;
      result[9] = false;
      result[10] = false;
      result[11] = false;
      result[12] = true;
      result[13] = false;
      result[14] = false;
      break;
    case 14:
      result[0] = true;
      result[1] = true;
      result[2] = true;
      result[3] = true;
      result[4] = true;
      result[5] = true;
      result[6] = true;
      result[7] = true;
      result[8] = true;
      result[9] = false;
      result[10] = false;
      result[11] = false;
      result[12] = false;
      result[13] = false;
      result[14] = false;
      break;
    case 3:
      result[0] = true;
      result[1] = true;
      result[2] = true;
      result[3] = true;
      result[4] = true;
      result[5] = true;
      result[6] = true;
      result[7] = true;
      result[8] = true;
      result[9] = false;
      result[10] = false;
      result[11] = false;
      result[12] = false;
      result[13] = false;
      result[14] = false;
      break;
    case 17:
      result[0] = true;
      result[1] = true;
      result[2] = true;
      result[3] = true;
      result[4] = true;
      result[5] = true;
      result[6] = true;
      result[7] = true;
      result[8] = true;
      result[9] = false;
      result[10] = false;
      result[11] = false;
      result[12] = false;
      result[13] = false;
      result[14] = false;
      break;
    case 0:
      result[0] = true;
      result[1] = true;
      result[2] = true;
      result[3] = true;
      result[4] = true;
      result[5] = true;
      result[6] = true;
      result[7] = true;
      result[8] = true;
      result[9] = false;
      result[10] = false;
      result[11] = false;
      result[12] = false;
      result[13] = false;
      result[14] = false;
      break;
    // Kind 8 adds entries 9, 10 and 11 to the common pattern, as kind 9 does.
    case 8:
      result[0] = true;
      result[1] = true;
      result[2] = true;
      result[3] = true;
      result[4] = true;
      result[5] = true;
      result[6] = true;
      result[7] = true;
      result[8] = true;
      result[9] = true;
      result[10] = true;
      result[11] = true;
      result[12] = false;
      result[13] = false;
      result[14] = false;
      break;
    case 5:
      result[0] = true;
      result[1] = true;
      result[2] = true;
      result[3] = true;
      result[4] = true;
      result[5] = true;
      result[6] = true;
      result[7] = true;
      result[8] = true;
      result[9] = false;
      result[10] = false;
      result[11] = false;
      result[12] = false;
      result[13] = false;
      result[14] = false;
      break;
    // Kind 12 adds entries 13 and 14 to the common pattern, as kind 13 does.
    case 12:
      result[0] = true;
      result[1] = true;
      result[2] = true;
      result[3] = true;
      result[4] = true;
      result[5] = true;
      result[6] = true;
      result[7] = true;
      result[8] = true;
      result[9] = false;
      result[10] = false;
      result[11] = false;
      result[12] = false;
      result[13] = true;
      result[14] = true;
      break;
    case 15:
      result[0] = true;
      result[1] = true;
      result[2] = true;
      result[3] = true;
      result[4] = true;
      result[5] = true;
      result[6] = true;
      result[7] = true;
      result[8] = true;
      result[9] = false;
      result[10] = false;
      result[11] = false;
      result[12] = false;
      result[13] = false;
      result[14] = false;
      break;
    case 2:
      result[0] = true;
      result[1] = true;
      result[2] = true;
      result[3] = true;
      result[4] = true;
      result[5] = true;
      result[6] = true;
      result[7] = true;
      result[8] = true;
      result[9] = false;
      result[10] = false;
      result[11] = false;
      result[12] = false;
      result[13] = false;
      result[14] = false;
      break;
    case 23:
      result[0] = true;
      result[1] = true;
      result[2] = true;
      result[3] = true;
      result[4] = true;
      result[5] = true;
      result[6] = true;
      result[7] = true;
      result[8] = true;
      result[9] = false;
      result[10] = false;
      result[11] = false;
      result[12] = false;
      result[13] = false;
      result[14] = false;
      break;
    case 9:
      result[0] = true;
      result[1] = true;
      result[2] = true;
      result[3] = true;
      result[4] = true;
      result[5] = true;
      result[6] = true;
      result[7] = true;
      result[8] = true;
      result[9] = true;
      result[10] = true;
      result[11] = true;
      result[12] = false;
      result[13] = false;
      result[14] = false;
      break;
    // Kind 4 sets only entries 0 and 1, the same as kind 19.
    case 4:
      result[0] = true;
      result[1] = true;
      result[2] = false;
      result[3] = false;
      result[4] = false;
      result[5] = false;
      result[6] = false;
      result[7] = false;
      result[8] = false;
      result[9] = false;
      result[10] = false;
      result[11] = false;
      result[12] = false;
      result[13] = false;
      result[14] = false;
      break;
    case 13:
      result[0] = true;
      result[1] = true;
      result[2] = true;
      result[3] = true;
      result[4] = true;
      result[5] = true;
      result[6] = true;
      result[7] = true;
      result[8] = true;
      result[9] = false;
      result[10] = false;
      result[11] = false;
      result[12] = false;
      result[13] = true;
      result[14] = true;
      break;
    case 6:
      result[0] = true;
      result[1] = true;
      result[2] = true;
      result[3] = true;
      result[4] = true;
      result[5] = true;
      result[6] = true;
      result[7] = true;
      result[8] = true;
      result[9] = false;
      result[10] = false;
      result[11] = false;
      result[12] = false;
      result[13] = false;
      result[14] = false;
      break;
    case 24:
      result[0] = true;
      result[1] = true;
      result[2] = true;
      result[3] = true;
      result[4] = true;
      result[5] = true;
      result[6] = true;
      result[7] = true;
      result[8] = true;
      result[9] = false;
      result[10] = false;
      result[11] = false;
      result[12] = false;
      result[13] = false;
      result[14] = false;
      break;
    case 10:
      result[0] = true;
      result[1] = true;
      result[2] = true;
      result[3] = true;
      result[4] = true;
      result[5] = true;
      result[6] = true;
      result[7] = true;
      result[8] = true;
      result[9] = false;
      result[10] = false;
      result[11] = false;
      result[12] = true;
      result[13] = false;
      result[14] = false;
      break;
    case 19:
      result[0] = true;
      result[1] = true;
      result[2] = false;
      result[3] = false;
      result[4] = false;
      result[5] = false;
      result[6] = false;
      result[7] = false;
      result[8] = false;
      result[9] = false;
      result[10] = false;
      result[11] = false;
      result[12] = false;
      result[13] = false;
      result[14] = false;
      break;
    // Kind 18 has no break and falls into the empty case 20, so its entries stay as set here; kind
    // 20 itself keeps all false.
    case 18:
      result[0] = true;
      result[1] = true;
      result[2] = true;
      result[3] = true;
      result[4] = true;
      result[5] = true;
      result[6] = true;
      result[7] = true;
      result[8] = true;
      result[9] = false;
      result[10] = false;
      result[11] = false;
      result[12] = false;
      result[13] = false;
      result[14] = false;
    case 20:
    }

    return result;
  }

  /**
   * Copies one property value by testing its runtime type in a fixed order; owner is used only by
   * TextModel and ActionSet, whose copy calls receive it. A null value or a type not tested here
   * gives null, so a new property type needs its own branch. Strings, boxed numbers, Booleans and
   * Colors are rebuilt as new instances, and the other types use their own copy methods.
   */
  public final Object copyValue(Object obj, ComponentModel owner)
  {
    Object result = null;
    if ((obj instanceof ActionSettings))
      result = ((ActionSettings)obj).copy();
    else if ((obj instanceof String))
      result = new String((String)obj);
    else if ((obj instanceof Integer))
      result = new Integer(((Integer)obj).intValue());
    else if ((obj instanceof Byte))
      result = new Byte(((Byte)obj).byteValue());
    else if ((obj instanceof CheckedOptionList))
      result = ((CheckedOptionList)obj).copy();
    else if ((obj instanceof ArrayList)) {
      // The list is copied element by element, and only Color and CxLink entries are kept, so
      // [Color, String, CxLink] copies to a two-entry list; this branch returns directly instead
      // of through result.
      ArrayList ar = (ArrayList)obj;
      ArrayList res = new ArrayList(ar.size());
      for (int k = 0; k < ar.size(); k++) {
        Object o = ar.get(k);
        if ((o instanceof Color)) {
          res.add(new Color(((Color)o).getRGB()));
        }
        else if ((o instanceof CxLink)) {
          res.add(((CxLink)o).copy());
        }
      }
      return res;
    }
    else if ((obj instanceof Boolean))
    {
      result = new Boolean(((Boolean)obj).booleanValue());
    }
    else if ((obj instanceof Color))
    {
      result = new Color(((Color)obj).getRGB());
    }
    else if ((obj instanceof BorderSpec))
    {
      result = ((BorderSpec)obj).copy();
    }
    else if ((obj instanceof CxLink))
    {
      result = ((CxLink)obj).copy();
    }
    else if ((obj instanceof ToolbarSpec))
    {
      result = ((ToolbarSpec)obj).copy();
    }
    else if ((obj instanceof TextModel))
    {
      result = ((TextModel)obj).copy(owner);
    }
    else if ((obj instanceof FilterSettings))
    {
      result = ((FilterSettings)obj).copy();
    }
    else if ((obj instanceof ActionSet))
    {
      result = ((ActionSet)obj).copyFor(owner);
    }
    else if ((obj instanceof CellGrid))
    {
      result = ((CellGrid)obj).copy();
    }
    else if ((obj instanceof IntPair))
    {
      result = ((IntPair)obj).copy();
    }
    else if ((obj instanceof CellInsets))
    {
      result = ((CellInsets)obj).copy();
    }
    else if ((obj instanceof NameValueList))
    {
      result = ((NameValueList)obj).copy();
    }return result;
  }
}
