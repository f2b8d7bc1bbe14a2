package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.DataInput;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * One element of a published page as the page player sees it: the property table read from
 * pub.dat or a page file, the widget built for it, its event actions and the handler that starts
 * them. Property keys are the NUM_ constants; Globals.cache gives each key its value type.
 */
public final class CanvasView implements Constants
{
  private Hashtable props;
  // form values as loaded, restored by reset
  private Hashtable initial;

  public ViewPanel canvas;
  public MouseHandler handler;
  public AnimationTask[] handlers;
  public boolean[] enabled;
  public AnimationTask animation;
  public CanvasView linked;
  public boolean hidden = false;
  public boolean visible = true;
  public Rectangle initialBounds;

  /**
   * Reads an int count, then for each property a byte key and the value in the layout of the
   * key's type.
   */
  public CanvasView(DataInput in) throws IOException
  {
    this.props = new Hashtable();
    this.initial = new Hashtable();
    this.handlers = new AnimationTask[15];
    this.enabled = new boolean[15];
    int n = in.readInt();
    for (int i=0; i < n; i++)
    {
      Integer key = new Integer(in.readByte());
      Object value = readValue(in, true, key, this, null);
      if (value != null)
        this.setAttr(key, value);
    }
    // Visibility status 0 shows the element, any other value starts it hidden.
    if (this.hasAttr(NUM_95) && (this.getByte(NUM_95) != 0))
      this.visible = false;
    this.initialBounds = this.currentBounds();
    this.handler = new MouseHandler(this);
  }

  /**
   * Reads one value. The type comes from Globals.cache unless one is given. With bind, values that
   * refer back to their element (links, texts and event actions) are bound to owner; unbound
   * values, as read for templates, are bound later by resolve. Commands carry no bytes and give
   * null.
   */
  public static Object readValue(DataInput in, boolean bind, Object key, CanvasView owner, Object type) throws IOException
  {
    if (type == null)
      type = Globals.cache.get(key);
    CanvasView target = bind ? owner : null;
    if (type.equals(KIND_1))
      return new RecordKey(in);
    if (type.equals(KIND_2))
      return in.readUTF();
    if (type.equals(KIND_3))
      return new Integer(in.readInt());
    if (type.equals(KIND_4))
      return new Byte(in.readByte());
    if (type.equals(KIND_5))
    {
      // -2: links flag, count, entries with a check flag, two trailing flags; -1: string pairs
      // with check flags and two trailing flags; any other value counts unchecked string pairs.
      int size = in.readInt();
      if (size == -2)
      {
        boolean links = in.readBoolean();
        int m = in.readInt();
        String[] names = new String[m];
        Object[] values = new Object[m];
        boolean[] checks = new boolean[m];
        for (int i=0; i < m; i++)
        {
          names[i] = in.readUTF();
          if (links)
            values[i] = new PlayerLink(target, in);
          else
            values[i] = in.readUTF();
          checks[i] = in.readBoolean();
        }
        // read-only flag, then whether several entries may be selected
        boolean readOnly = in.readBoolean();
        boolean multiple = in.readBoolean();
        return new RowSelection(names, values, checks, multiple, readOnly, links);
      }
      if (size == -1)
      {
        int m = in.readInt();
        String[] names = new String[m];
        Object[] values = new Object[m];
        boolean[] checks = new boolean[m];
        for (int i=0; i < m; i++)
        {
          names[i] = in.readUTF();
          values[i] = in.readUTF();
          checks[i] = in.readBoolean();
        }
        boolean readOnly = in.readBoolean();
        boolean multiple = in.readBoolean();
        return new RowSelection(names, values, checks, multiple, readOnly, false);
      }
      String[] names = new String[size];
      Object[] values = new Object[size];
      for (int i=0; i < size; i++)
      {
        names[i] = in.readUTF();
        values[i] = in.readUTF();
      }
      return new RowSelection(names, values, new boolean[size], false, false, false);
    }
    if (type.equals(KIND_6))
    {
      int m = in.readInt();
      Vector colors = new Vector(m);
      for (int i=0; i < m; i++)
        colors.addElement(new Color(in.readInt()));
      return colors;
    }
    if (type.equals(KIND_7))
    {
      int m = in.readInt();
      Vector links = new Vector(m);
      for (int i=0; i < m; i++)
        links.addElement(new PlayerLink(target, in));
      return links;
    }
    if (type.equals(KIND_8))
      return new Boolean(in.readBoolean());
    if (type.equals(KIND_9))
      return new Color(in.readInt());
    if (type.equals(KIND_10))
      return new BorderSpec(in.readByte(),
        new Color(in.readInt()), new Color(in.readInt()), new Color(in.readInt()), new Color(in.readInt()), new Color(in.readInt()),
        new Color(in.readInt()), new Color(in.readInt()), new Color(in.readInt()), new Color(in.readInt()), new Color(in.readInt()),
        new Color(in.readInt()), in.readInt(), in.readInt(), in.readInt(), in.readInt());
    if (type.equals(KIND_11))
      return new PlayerLink(target, in);
    if (type.equals(KIND_12))
      return new ToolbarSpec(in);
    if (type.equals(KIND_13))
      return new PageText(target, in);
    if (type.equals(KIND_14))
    {
      // A negative first byte is the stored level, followed by the other three fields.
      boolean active = in.readBoolean();
      byte level = in.readByte();
      if (level < 0)
        return new FilterSettings(active, level, in.readByte(), in.readByte(), in.readBoolean());
      return new FilterSettings(active, (byte) -1, level, in.readByte(), false);
    }
    if (type.equals(KIND_15))
      return readActions(in, target);
    if (type.equals(KIND_17))
      return new CellGrid(in);
    if (type.equals(KIND_18))
      return new IntPair(in);
    if (type.equals(KIND_19))
      return new int[] { in.readInt(), in.readInt(), in.readInt(), in.readInt() };
    if (type.equals(KIND_20))
      return new NameValueList(in);
    return null;
  }

  /**
   * Reads the 15 event slots. Each slot starts with a presence flag; a present slot holds a count
   * of steps, each led by its level byte.
   */
  private static AnimationTask[] readActions(DataInput in, CanvasView owner) throws IOException
  {
    AnimationTask[] tasks = new AnimationTask[15];
    for (byte s=0; s < 15; s++)
    {
      if (in.readBoolean())
      {
        AnimationTask task = new AnimationTask(s, owner);
        int m = in.readInt();
        task.steps = new ImageTile[m];
        for (int a=0; a < m; a++)
        {
          ImageTile step = new ImageTile(task, a, in.readByte());
          switch (step.level)
          {
          case 0:
            step.target = new RecordKey(in);
            int count = in.readInt();
            step.tiles = new TaggedPair[count];
            for (int p=0; p < count; p++)
            {
              Integer key = new Integer(in.readByte());
              Object type = Globals.cache.get(key);
              byte typeCode = in.readByte();
              byte flagCode = in.readByte();
              // A colour step that sets one channel carries a plain int.
              if (type.equals(KIND_9) && (flagCode != 3) && (flagCode != 4))
                type = KIND_3;
              step.tiles[p] = new TaggedPair(key, typeCode, flagCode, readValue(in, owner != null, key, owner, type));
            }
            break;
          case 1:
            step.target = new RecordKey(in);
            step.bounds = new Rectangle(in.readInt(), in.readInt(), in.readInt(), in.readInt());
            step.dirty = in.readBoolean();
            int frames = in.readInt();
            step.regions = new Rectangle[frames];
            step.clipRegions = new Rectangle[frames];
            step.xOffsets = new short[frames];
            step.yOffsets = new short[frames];
            for (int f=0; f < frames; f++)
            {
              step.regions[f] = new Rectangle(in.readInt(), in.readInt(), in.readInt(), in.readInt());
              step.xOffsets[f] = in.readShort();
              step.yOffsets[f] = in.readShort();
              step.clipRegions[f] = new Rectangle(step.regions[f]);
            }
            break;
          case 2:
            step.x = in.readInt();
            break;
          case 3:
            step.y = in.readInt();
            step.width = in.readInt();
            step.depth = in.readByte();
            break;
          case 4:
            step.source = new PlayerLink(owner, in);
            break;
          case 5:
            step.target = new RecordKey(in);
            step.channel = in.readByte();
            break;
          case 6:
            step.target = new RecordKey(in);
            break;
          case 7:
            // Copy steps are not played; their bytes are read to keep the stream in step.
            byte marker = in.readByte();
            if (marker == -60)
            {
              new RecordKey(in);
              new RecordKey(in);
              in.readBoolean();
            }
            else
            {
              in.readInt();
              in.readShort();
              in.readShort();
              new RecordKey(in);
            }
            break;
          }
          task.steps[a] = step;
        }
        tasks[s] = task;
      }
    }
    return tasks;
  }

  /**
   * Gives the element its own copy of a template value: links, texts, selections and event
   * actions are bound to the element; values nobody changes are shared.
   */
  public static Object resolve(Object type, Object value, CanvasView owner)
  {
    if (value instanceof RowSelection)
    {
      RowSelection list = (RowSelection) value;
      return new RowSelection(list.names, list.values, (boolean[]) list.initialSelected.clone(), list.enabled, false, list.multiSelect);
    }
    if (value instanceof PlayerLink)
      return ((PlayerLink) value).copyFor(owner);
    if (value instanceof PageText)
      return ((PageText) value).copyFor(owner);
    if (value instanceof AnimationTask[])
    {
      AnimationTask[] tasks = (AnimationTask[]) value;
      AnimationTask[] copy = new AnimationTask[tasks.length];
      for (int s=0; s < tasks.length; s++)
      {
        if (tasks[s] != null)
        {
          copy[s] = new AnimationTask(tasks[s].kind, owner);
          copy[s].steps = tasks[s].steps;
        }
      }
      return copy;
    }
    if (KIND_7.equals(type))
    {
      Vector links = (Vector) value;
      Vector copy = new Vector(links.size());
      for (int i=0; i < links.size(); i++)
        copy.addElement(((PlayerLink) links.elementAt(i)).copyFor(owner));
      return copy;
    }
    return value;
  }

  public final boolean hasAttr(Object key)
  {
    return this.props.containsKey(key);
  }

  public final Object getAttr(Object key)
  {
    return this.props.get(key);
  }

  /**
   * Stores the value and tells the widget which property changed. A new event table replaces the
   * handlers.
   */
  public final void setAttr(Object key, Object value)
  {
    this.props.put(key, value);
    if (value instanceof AnimationTask[])
    {
      this.handlers = (AnimationTask[]) value;
      for (int s=0; s < this.handlers.length; s++)
        this.enabled[s] = this.handlers[s] != null;
    }
    if (this.canvas != null)
      this.canvas.onSettingChanged(key);
  }

  public final void setInt(Object key, int value)
  {
    this.setAttr(key, new Integer(value));
  }

  public final void setByte(Object key, byte value)
  {
    this.setAttr(key, new Byte(value));
  }

  public final void setBoolean(Object key, boolean value)
  {
    this.setAttr(key, new Boolean(value));
  }

  public final RecordKey getKey(Object key)
  {
    return (RecordKey) this.props.get(key);
  }

  public final String getString(Object key)
  {
    return (String) this.props.get(key);
  }

  public final int getInt(Object key)
  {
    return ((Integer) this.props.get(key)).intValue();
  }

  public final byte getByte(Object key)
  {
    return ((Byte) this.props.get(key)).byteValue();
  }

  /**
   * A boolean property that is missing counts as false.
   */
  public final boolean isSet(Object key)
  {
    Object value = this.props.get(key);
    return (value != null) && ((Boolean) value).booleanValue();
  }

  public final Color getColor(Object key)
  {
    return (Color) this.props.get(key);
  }

  public final RowSelection getSelection(Object key)
  {
    return (RowSelection) this.props.get(key);
  }

  public final ToolbarSpec getRule(Object key)
  {
    return (ToolbarSpec) this.props.get(key);
  }

  public final NameValueList getPairs(Object key)
  {
    return (NameValueList) this.props.get(key);
  }

  public final PlayerLink getLink(Object key)
  {
    return (PlayerLink) this.props.get(key);
  }

  /**
   * The element's text, or null when it has none.
   */
  public final PageText getText()
  {
    return (PageText) this.props.get(NUM_83);
  }

  /**
   * Font name, size, bold and italic come from NUM_31 to NUM_34.
   */
  public final Font getTextFont()
  {
    int style = Font.PLAIN;
    if (this.isSet(NUM_33))
      style |= Font.BOLD;
    if (this.isSet(NUM_34))
      style |= Font.ITALIC;
    return new Font(this.getString(NUM_31), style, this.getInt(NUM_32));
  }

  /**
   * Space taken by the border on each side, as top, left, bottom, right: two pixels for the
   * bevelled and etched styles, the side widths for the matte style, none otherwise.
   */
  public final int[] getInsets()
  {
    BorderSpec border = this.hasAttr(NUM_18) ? (BorderSpec) this.props.get(NUM_18) : null;
    if (border == null)
      return new int[] { 0, 0, 0, 0 };
    switch (border.style)
    {
    case 1:
    case 2:
    case 3:
      return new int[] { 2, 2, 2, 2 };
    case 4:
      return new int[] { border.lineWidth, border.gap, border.offset, border.depth };
    }
    return new int[] { 0, 0, 0, 0 };
  }

  /**
   * Where a check box or radio button of 13 pixels goes: vertically centred, just inside the
   * border. The result is y, then x.
   */
  public final int[] getOffsets()
  {
    int[] insets = this.getInsets();
    return new int[] { Math.max(insets[0], (this.getInt(NUM_8) - 13) / 2), insets[1] + 1 };
  }

  /**
   * Paints the element's text, if it has one.
   */
  public final void paintLayers(Graphics g)
  {
    PageText text = this.getText();
    if (text != null)
      text.drawText(g);
  }

  public final Rectangle currentBounds()
  {
    return new Rectangle(this.getInt(NUM_4), this.getInt(NUM_5), this.getInt(NUM_7), this.getInt(NUM_8));
  }

  /**
   * Stores new coordinates only; the widget follows with relayout.
   */
  public final void applyBounds(Rectangle bounds)
  {
    this.props.put(NUM_4, new Integer(bounds.x));
    this.props.put(NUM_5, new Integer(bounds.y));
    this.props.put(NUM_7, new Integer(bounds.width));
    this.props.put(NUM_8, new Integer(bounds.height));
  }

  public final void updateLayout()
  {
    if (this.canvas != null)
      this.canvas.relayout();
  }

  public final void refresh()
  {
    if (this.canvas != null)
      this.canvas.refresh();
  }

  /**
   * Starts the actions of slot 11, the ones that follow a change of the element's values.
   */
  public final void fireChanged()
  {
    this.handler.startTask(11);
  }

  public final void setVisible(boolean value)
  {
    this.visible = value;
    if (this.canvas != null)
      this.canvas.setVisible(value);
  }

  /**
   * Called once the widget hangs in its parent: the bounds and form values it has now are the ones
   * step 6 of an animation and a form reset restore, and the widget takes the bounds.
   */
  public final void release()
  {
    this.initialBounds = this.currentBounds();
    if (this.hasAttr(NUM_85))
      this.initial.put(NUM_85, this.getAttr(NUM_85));
    if (this.hasAttr(NUM_80))
      this.initial.put(NUM_80, this.getAttr(NUM_80));
    if (this.canvas != null)
      this.canvas.relayout();
  }

  /**
   * Called for the page root once it is shown.
   */
  public final void init()
  {
    if (this.canvas != null)
    {
      this.canvas.relayout();
      this.canvas.refresh();
    }
  }

  /**
   * Puts form values back as loaded: field text, check state and list selection.
   */
  public final void reset()
  {
    Enumeration keys = this.initial.keys();
    while (keys.hasMoreElements())
    {
      Object key = keys.nextElement();
      this.props.put(key, this.initial.get(key));
    }
    if (this.hasAttr(NUM_79))
      this.getSelection(NUM_79).resetSelection();
    if (this.canvas != null)
      this.canvas.reset();
  }
}
