/*
 * Loads a gzip-compressed site index once, then builds pages on demand and reacts to player
 * events. loadIndex must run before showPage or handleEvent, because it fills the page list, the
 * string table, the attribute templates and the shared element groups that later steps read.
 * showPage starts run on a daemon thread. run reads one page's elements, links hint and mark
 * elements to their targets, creates widgets through createWidget, wires each one to its owner and
 * swaps the new root into Globals.current. handleEvent turns events into page changes, opened
 * links, form resets, form submissions and mailto links, using validate on each form field.
 */
package unnamed;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipInputStream;

/**
 * PageLoader reads the published index and the page files, builds their widgets
 * into the current PageScene and handles navigation and form submission actions.
 */
public final class PageLoader implements Runnable, Constants {

  /**
   * Page id that the loader thread started by showPage looks up in run.
   */
  private int pageId;
  /**
   * Scene of the page on screen; run replaces it on each successful load, and handleEvent and
   * validate search it.
   */
  public PageScene scene;
  /**
   * keys, entryKeys, enabled and loaded are parallel arrays with one slot per index entry, filled
   * by loadIndex.
   */
  private int[] keys;
  private String[] entryKeys;
  private boolean[] enabled;
  private boolean[] loaded;
  /**
   * tags, elements, built and bounds are parallel arrays with one slot per shared element group;
   * attachChildren finds a group by its tag.
   */
  private short[] tags;
  private CanvasView[][] elements;
  /**
   * Set once a group's widgets have been created, so that later pages reattach the same widgets
   * instead of building new ones.
   */
  private boolean[] built;
  private Rectangle[] bounds;
  private int[] pageIds;
  private String[] pageNames;
  /**
   * Maps a template kind to a Hashtable of attribute key to default value, which createWidget
   * applies to elements that carry NUM_96.
   */
  private Hashtable templates;
  /**
   * Maps a long key to a string; handleEvent uses it for type 7 events, keyed by the event
   * timestamp.
   */
  private Hashtable stringTable;
  /**
   * Page index restored when run cannot find or load the requested page.
   */
  private int savedPage;

  /**
   * The index is read strictly in order: sequence, pages, entries, string table, templates, then
   * shared groups. Any exception is printed and stops the read, so every field after the point of
   * failure keeps its old value.
   */
  public final void loadIndex()
  {
    try
    {
      DataInputStream in;
      in = this.openStream(new URL(Globals.current.getPreviewUrl(), "pub.dat"));
      // The first int goes to Globals.sequence; the next int is the count of id and name pairs
      // that follow.
      Globals.sequence = in.readInt();
      int n = in.readInt();
      this.pageIds = new int[n];
      this.pageNames = new String[n];
      for (int p=0; p < n; p++)
      {
        this.pageIds[p] = in.readInt();
        this.pageNames[p] = in.readUTF();
      }
      // Index entries are key, sequence, an unused string and an enabled flag.
      n = in.readInt();
      this.keys = new int[n];
      this.entryKeys = new String[n];
      this.enabled = new boolean[n];
      this.loaded = new boolean[n];
      for (int p=0; p < n; p++)
      {
        this.keys[p] = in.readInt();
        int seq = in.readInt();
        in.readUTF();
        this.enabled[p] = in.readBoolean();
        // Entry key joins key and sequence, e.g. key 12 with sequence 3 gives "12_3".
        this.entryKeys[p] = new StringBuffer(String.valueOf(this.keys[p])).append("_").append(seq).toString();
        this.loaded[p] = false;
      }
      n = in.readInt();
      this.stringTable = new Hashtable(n);
      for (int p=0; p < n; p++)
        this.stringTable.put(new Long(in.readLong()), in.readUTF());
      // Each template is a kind, an unused name and m attribute pairs, with values decoded by
      // CanvasView.readValue.
      n = in.readInt();
      this.templates = new Hashtable(Math.max(1, n));
      for (int p=0; p < n; p++)
      {
        int kind = in.readInt();
        in.readUTF();
        int m = in.readInt();
        Hashtable template = new Hashtable();
        for (int q=0; q < m; q ++)
        {
          Integer key = new Integer(in.readInt());
          template.put(key, CanvasView.readValue(in, false, key, null, null));
        }
        this.templates.put(new Integer(kind), template);
      }
      // Shared groups: each group has a tag, optional bounds and its elements.
      n = in.readInt();
      this.tags = new short[n];
      this.elements = new CanvasView[n][0];
      this.built = new boolean[n];
      this.bounds = new Rectangle[n];
      for (int p=0; p < n; p++)
      {
        this.tags[p] = in.readShort();
        // Bounds are x, y, width and height as four shorts.
        if (in.readBoolean())
          this.bounds[p] = new Rectangle(in.readShort(), in.readShort(), in.readShort(), in.readShort());
        else
          this.bounds[p] = null;
        // bounds[p] is set before its elements are read, so readElements can match type 16
        // elements against this group and earlier ones. Groups not yet read still hold null bounds
        // and are skipped.
        this.elements[p] = this.readElements(in, true);
        this.built[p] = false;
        int m = this.elements[p].length;
        for (int q=0; q < m; q++)
        {
          // An element with a non-empty LABEL_KEY takes over the element in the same group whose
          // NUM_1 key matches. The target is hidden, receives this element's NUM_65 string and is
          // stored in linked.
          if (this.elements[p][q].hasAttr(LABEL_KEY))
          {
            RecordKey key = this.elements[p][q].getKey(LABEL_KEY);
            if (!key.isEmpty())
            {
              CanvasView main = this.findElement(this.elements[p], key);
              if (main != null)
              {
                main.hidden = true;
                main.setAttr(NUM_65, this.elements[p][q].getString(NUM_65));
                main.setVisible(false);
                this.elements[p][q].linked = main;
              }
            }
          }
          // Same linking for TOGGLE_KEY, without copying NUM_65; validate later shows or hides
          // this target.
          if (this.elements[p][q].hasAttr(TOGGLE_KEY))
          {
            RecordKey key = this.elements[p][q].getKey(TOGGLE_KEY);
            if (!key.isEmpty())
            {
              CanvasView main = this.findElement(this.elements[p], key);
              if (main != null)
              {
                main.hidden = true;
                main.setVisible(false);
                this.elements[p][q].linked = main;
              }
            }
          }
        }
      }
      in.close();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }

  /**
   * Reads an int count followed by that many elements. custom is true for shared groups from the
   * index and false for page files.
   */
  private CanvasView[] readElements(DataInput in, boolean custom) throws IOException
  {
    int m = in.readInt();
    CanvasView[] elems = new CanvasView[m];
    for (int i=0; i < m; i++)
    {
      elems[i] = new CanvasView(in);
      RecordKey key = elems[i].getKey(NUM_1);
      // In page files, the NUM_2 key keeps its slot only when its type is 16; any other type has
      // its slot set to -1.
      if (!custom)
      {
        RecordKey template = elems[i].getKey(NUM_2);
        if (template.type != 16)
          template.slot = -1;
      }
      // A type 16 element takes the bounds of the first group whose tag equals its slot and whose
      // bounds are set; with no such group it keeps its own.
      if (key.type == 16)
      {
        for (int p=0; p < this.tags.length; p++)
        {
          if ((this.tags[p] == key.slot) && (this.bounds[p] != null))
          {
            elems[i].applyBounds(this.bounds[p]);
            break;
          }
        }
      }
    }
    return elems;
  }

  /**
   * A negative id clears the display without loading anything; any id of 0 or more loads the page
   * on a new thread.
   */
  public final void showPage(int id)
  {
    // Stops pending animation tasks whose target's NUM_1 slot is negative, while tasks on targets
    // with a slot of 0 or more keep running.
    for (int i=0; i < Globals.pending.size(); i++)
    {
      AnimationTask task = (AnimationTask) Globals.pending.elementAt(i);
      if (task.target.getKey(NUM_1).slot < 0)
        task.stop();
    }
    // The previous index is kept so that run can restore it when the id is unknown or loading
    // fails.
    this.savedPage = Globals.currentIndex;
    Globals.currentIndex = id;
    this.pageId = id;
    if (id >= 0)
    {
      Thread loader = new Thread(this);
      loader.setPriority(Thread.MAX_PRIORITY);
      loader.setDaemon(true);
      loader.start();
    }
    else
    {
      Globals.current.removeAll();
    }
  }

  /**
   * Globals.dirty stays true until the new scene is in place, and handleEvent ignores page
   * requests while it is set.
   */
  public final void run()
  {
    Globals.dirty = true;
    ZipInputStream in = null;
    Globals.history.removeAllElements();
    try
    {
      // An id missing from pageIds leaves url empty, and the else branch restores the previous
      // page index.
      String url = "";
      for (int i=0; i < this.pageIds.length; i++)
      {
        if (this.pageIds[i] == this.pageId)
        {
          url = this.pageNames[i];
          break;
        }
      }
      if (url.length() > 0)
      {
        CanvasView[] elements;
        // Page files live under "pages/" relative to the preview URL and are read with custom
        // false.
        elements = this.readElements(this.openStream(new URL(Globals.current.getPreviewUrl(), new StringBuffer("pages/").append(url).toString())), false);
        if ((elements != null) && (elements.length > 0))
        {
          for (int i=0; i < elements.length; i++)
          {
            if (elements[i].hasAttr(LABEL_KEY))
            {
              RecordKey key = elements[i].getKey(LABEL_KEY);
              if (!key.isEmpty())
              {
                CanvasView main = this.findElement(elements, key);
                if (main != null)
                {
                  main.hidden = true;
                  main.setAttr(NUM_65, elements[i].getString(NUM_65));
                  main.setVisible(false);
                  elements[i].linked = main;
                }
              }
            }
            if (elements[i].hasAttr(TOGGLE_KEY))
            {
              RecordKey key = elements[i].getKey(TOGGLE_KEY);
              if (!key.isEmpty())
              {
                CanvasView main = this.findElement(elements, key);
                if (main != null)
                {
                  main.hidden = true;
                  main.setVisible(false);
                  elements[i].linked = main;
                }
              }
            }
          }
          // The first element is the page root and must be of a type that createWidget builds as a
          // PaintablePanel. Its NUM_7 and NUM_8 ints are passed to the preview panel.
          PaintablePanel root = (PaintablePanel) this.createWidget(elements[0]);
          if (PreviewPanel.active) PreviewPanel.getInstance().changeSize(Globals.currentIndex, elements[0].getInt(NUM_7), elements[0].getInt(NUM_8), Globals.enabled);
          // The old scene is run on a low-priority daemon thread before the new scene replaces it.
          if (this.scene != null)
          {
            Thread killer = new Thread(this.scene);
            killer.setPriority(Thread.MIN_PRIORITY);
            killer.setDaemon(true);
            killer.start();
          }
          this.scene = new PageScene();
          this.scene.setRoot(root);
          Globals.history.removeAllElements();
          Globals.selectedItem = null;
          Globals.dirty = false;

          // Each other element is attached only when both its widget and its owner entry in the
          // scene exist. Otherwise it is skipped, and a message is printed when HelpSetup.helpFlag
          // is set, except for type 19.
          for (int i=1; i < elements.length; i++)
          {
            ViewPanel node = this.createWidget(elements[i]);
            CanvasView entry = this.scene.lookup(elements[i]);
            if ((node != null) && (entry != null))
            {
              this.scene.add(node);
              ViewPanel parent = entry.canvas;
              byte type = elements[i].getKey(NUM_1).type;
              // Task 0 is awaited before the widget joins its parent; task 1 runs for every
              // element only after the root is shown.
              Thread task = elements[i].handler.startTask(0);
              if (task != null)
                task.join();
              // Type 15 becomes a button of the owner ButtonStrip at position NUM_64, and type 14
              // a frame of the owner AnimationPanel. Type 16 first receives the shared group whose
              // tag is its slot, then is added like any other child.
              if (type == 15)
                ((ButtonStrip) parent).addButton((TextImagePanel) node, elements[i].getByte(NUM_64));
              else if (type == 14)
                ((AnimationPanel) parent).addFrame((PaintablePanel) node);
              else
              {
                if (type == 16)
                  this.attachChildren(elements[i].getKey(NUM_1).slot, node);
                parent.addChild(node);
              }
              elements[i].release();
              node.refresh();
              if (node.needsRepaint)
                node.repaint();
            }
            else
            {
              if (HelpSetup.helpFlag)
              {
                if (elements[i].getKey(NUM_1).type != 19)
                  System.out.println(new StringBuffer(String.valueOf(elements[i].getString(NUM_3))).append("(").append(elements[i].getKey(NUM_2)).append(") has no owner").toString());
              }
            }
          }
          // The root replaces whatever Globals.current held only after all children have been
          // wired.
          elements[0].release();
          Globals.current.removeAll();
          Globals.current.add(root);

          elements[0].init();
          for (int i=0; i < elements.length; i++)
            elements[i].handler.startTask(1);
        }
      }
      else
        Globals.currentIndex = this.savedPage;
    }
    catch (Exception exception)
    {
      // On failure the page index is reverted; the previous root stays in Globals.current because
      // removeAll has not run yet.
      exception.printStackTrace();
      try
      {
        in.close();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      Globals.currentIndex = this.savedPage;
    }
    // The cursor is reset and dirty cleared on both the success and the failure path.
    if (Globals.selectedTool != null)
    {
      Globals.selectedTool.setCursor(Globals.selectedTool.defaultCursor);
    }
    Globals.dirty = false;
  }

  /**
   * Linear search returning the first element whose NUM_1 key equals key, or null.
   */
  private CanvasView findElement(CanvasView[] elements, RecordKey key)
  {
    for (int i=0; i < elements.length; i++)
    {
      if (elements[i].getKey(NUM_1).equals(key))
        return elements[i];
    }
    return null;
  }

  /**
   * Every resource read through this method must be gzip-compressed, or GZIPInputStream throws an
   * IOException when it reads the header. Connection caching is turned on, and the stream uses a
   * 4096-byte buffer.
   */
  private DataInputStream openStream(URL base) throws IOException
  {
    URLConnection connection = base.openConnection();
    connection.setUseCaches(true);
    GZIPInputStream stream = new GZIPInputStream(connection.getInputStream(), 4096);
    return new DataInputStream(stream);
  }

  /**
   * Attaches the shared group with the given tag under parent. With no matching tag, index stays
   * -1, the array access throws, and the catch prints the exception, so nothing is attached.
   */
  private void attachChildren(int tag, ViewPanel parent)
  {
    try
    {
      int index = -1;
      int n = this.tags.length;
      for (int i=0; i < n; i++)
      {
        if (this.tags[i] == tag)
        {
          index = i;
          break;
        }
      }
      // A group that was built before reuses its existing canvases. Hidden ones are hidden again,
      // only those whose NUM_2 type is 20 or 16 are reattached to the new parent, and type 7
      // strips refresh their state.
      if (this.built[index])
      {
        for (int i=0; i < this.elements[index].length; i++)
        {
          if (this.elements[index][i].hidden)
            this.elements[index][i].setVisible(false);
          byte parentType = this.elements[index][i].getKey(NUM_2).type;
          if ((parentType == 20) || (parentType == 16))
            parent.addChild(this.elements[index][i].canvas);
          byte type = this.elements[index][i].getKey(NUM_1).type;
          if (type == 7)
            ((ButtonStrip) this.elements[index][i].canvas).updateState();
          this.scene.add(this.elements[index][i].canvas);
        }
        return;
      }
      n = this.elements[index].length;
      for (int i=0; i < n; i++)
      {
        // A canvas that already exists is reused; otherwise a widget is created.
        ViewPanel child = this.elements[index][i].canvas;
        if (child == null)
        {
          child = this.createWidget(this.elements[index][i]);
        }
        if (child != null)
        {
          this.scene.add(child);
          if (this.elements[index][i].hidden)
            child.setVisible(false);
          ViewPanel owner = null;
          CanvasView entry;
          // An owner type of 20 or 16 means the group's own parent; any other owner is looked up
          // in the scene, and the child is skipped when none is found.
          byte parentType = this.elements[index][i].getKey(NUM_2).type;
          if ((parentType == 20) || (parentType == 16))
            owner = parent;
          else if ((entry = this.scene.lookup(this.elements[index][i])) != null)
            owner = entry.canvas;
          if (owner != null)
          {
            byte type = this.elements[index][i].getKey(NUM_1).type;
            if (this.elements[index][i].hidden)
              child.setVisible(false);
            // As in run, task 0 completes before the child is added. Plain children then start
            // task 1 at once, because run's final task 1 loop only covers the page's own elements.
            Thread task = this.elements[index][i].handler.startTask(0);
            if (task != null)
              task.join();
            if (type == 15)
              ((ButtonStrip) owner).addButton((TextImagePanel) child, this.elements[index][i].getByte(NUM_64));
            else if (type == 14)
              ((AnimationPanel) owner).addFrame((PaintablePanel) child);
            else
            {
              owner.addChild(child);
              child.context.handler.startTask(1);
            }
            this.elements[index][i].release();
            child.refresh();
            if (child.needsRepaint)
              child.repaint();
          }
        }
      }
      // Marked only after every element has been handled, so an exception partway leaves the group
      // unbuilt.
      this.built[index] = true;
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }

  private ViewPanel createWidget(CanvasView viewContext)
  {
    /**
       * Factory method to create widgets according to the view context
       * @param viewContext Context to build this widget from
       * @return Returns a new ViewPanel, or null for an unknown type
       */
    ViewPanel widget = null;
    // Template values apply only to attributes the element already has. Each is combined with
    // Globals.cache through CanvasView.resolve; template keys the element lacks are ignored.
    if (viewContext.hasAttr(NUM_96))
    {
      Object template = this.templates.get(new Integer(viewContext.getInt(NUM_96)));
      if (template != null)
      {
        Hashtable table = (Hashtable) template;
        Enumeration templateKeys = table.keys();
        while (templateKeys.hasMoreElements())
        {
          Object key =  templateKeys.nextElement();
          if (viewContext.hasAttr(key))
            viewContext.setAttr(key, CanvasView.resolve(Globals.cache.get(key), table.get(key), viewContext));
        }
      }
    }
    // Several type codes share a widget class, for example 23, 15 and 3 all become TextImagePanel.
    switch (viewContext.getKey(NUM_1).type)
    {
    case 23:
    case 15:
    case 3:
      widget = new TextImagePanel(viewContext);
      break;
    case 22:
    case 17:
    case 16:
    case 14:
    case 1:
    case 0:
      widget = new PaintablePanel(viewContext);
      break;
    case 2:
      widget = new ScrollAreaWidget(viewContext);
      break;
    case 4:
      widget = new AnimationPanel(viewContext);
      break;
    case 5:
      widget = new ImageWidget(viewContext);
      break;
    case 6:
      widget = new LinkWidget(viewContext);
      break;
    case 7:
      widget = new ButtonStrip(viewContext);
      break;
    case 8:
      widget = new ButtonWidget(viewContext);
      break;
    case 9:
      widget = new TextFieldWidget(viewContext);
      break;
    case 12:
      widget = new SelectToolListener(viewContext);
      break;
    case 10:
    case 11:
      widget = new SelectedItem(viewContext);
      break;
    case 13:
      widget = new CheckBoxCell(viewContext);
      break;
    case 24:
      widget = new ButtonPanel(viewContext);
      break;
    }
    // Listeners are installed only on widgets that were created; a null result gets none.
    if (widget != null)
      widget.context.handler.installListeners();
    return widget;
  }

  /**
   * Blocks until the image finishes loading through a MediaTracker. On any exception it prints the
   * error and returns whatever image was created, possibly null.
   */
  public final Image loadImage(String path, ViewPanel target, boolean useZip)
  {
    Image image = null;
    try
    {
      URL url = null;
      // With useZip the path's directories are dropped and only its file name is looked up under
      // "media/" below the preview URL, e.g. "img/logo.gif" becomes <preview>/media/logo.gif. A
      // slash is inserted only when the base lacks one.
      if (useZip)
      {
        String base = Globals.current.getPreviewUrl().toExternalForm();
        base = (new StringBuffer(String.valueOf(base)).append(base.endsWith("/") ? "media/" : "/media/")).toString();
        base = (new StringBuffer(String.valueOf(base))).append((new File(path)).getName()).toString();
        url = new URL(base);
        image = Globals.current.createImage2(url);
      }
      else
      {
        if (path.startsWith("http://"))
          url = new URL(path);
        else
          url = new URL(Globals.current.getPreviewUrl(), path);
        image = target.getToolkit().getImage(url);
      }
      MediaTracker imageTracker = new MediaTracker(target);
      imageTracker.addImage(image, 0);
      imageTracker.waitForID(0);
      imageTracker.removeImage(image);
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
    return image;
  }

  public final void navigate(String urlName)
  {
    try
    {
      URL address = null;
      if (urlName.startsWith("http://"))
        address = new URL(urlName);
      else
        address = new URL(Globals.current.getPreviewUrl(), urlName);
      Globals.current.openUrl(address);
    }
    catch (Exception exception)
    {
    }
  }

  public final void handleEvent(PlayerLink event)
  {
    switch (event.type)
    {
    // Page jumps are ignored while a page is loading or when the header is empty; accepted jumps
    // set Globals.enabled first.
    case 1:
      if (!Globals.dirty && !event.header.isEmpty())
      {
        int id = event.header.id;
        Globals.enabled = true;
        this.showPage(id);
      }
      break;
    // Only timestamps present in the string table lead anywhere; others are ignored.
    case 7:
      Long timeKey = new Long(event.timestamp);
      if (this.stringTable.containsKey(timeKey))
        this.navigate(this.stringTable.get(timeKey).toString());
      break;
    case 2:
      this.navigate(event.name);
      break;
    // Resets every scene element whose NUM_2 key equals the owner's, i.e. all fields of the same
    // form.
    case 5:
      CanvasView[] elements = this.scene.getAll();
      for (int i=0; i < elements.length; i++)
      {
        if (elements[i].getKey(NUM_2).equals(event.owner.getKey(NUM_2)))
          elements[i].reset();
      }
      break;
    // Collects the form's elements (same NUM_2 key as the owner) into "?name=value&" pairs, the
    // values URL-encoded. The first element failing validate aborts the whole submission.
    case 4:
    case 6:
      try
      {
        URL url = null;
        StringBuffer queryBuffer = new StringBuffer("?");
        CanvasView[] allElements = this.scene.getAll();
        int n = allElements.length;
        RecordKey target = event.owner.getKey(NUM_2);
        Vector doneItems = new Vector();
        for (int i=0; i < n; i++)
        {
          RecordKey ownerKey = allElements[i].getKey(NUM_2);
          if ((ownerKey != null) && ownerKey.equals(target))
          {
            if (!this.validate(allElements[i]))
              return;
            switch (allElements[i].getKey(NUM_1).type)
            {
            default:
              break;
            case 8:
              // Text fields (8 and 9) send under their NUM_3 name, or under a non-empty NUM_101
              // alias, with their NUM_85 value.
              String key = allElements[i].getString(NUM_3);
              if (allElements[i].hasAttr(NUM_101))
              {
                String alias = allElements[i].getString(NUM_101);
                if (alias.length() > 0)
                  key = alias;
              }
              queryBuffer.append(new StringBuffer(String.valueOf(key)).append("=").append(URLEncoder.encode(allElements[i].getString(NUM_85), "ISO-8859-1")).append("&").toString());
              break;
            case 9:
              String name = allElements[i].getString(NUM_3);
              if (allElements[i].hasAttr(NUM_101))
              {
                String alias = allElements[i].getString(NUM_101);
                if (alias.length() > 0)
                  name = alias;
              }
              queryBuffer.append(new StringBuffer(String.valueOf(name)).append("=").append(URLEncoder.encode(allElements[i].getString(NUM_85), "ISO-8859-1")).append("&").toString());
              break;
            // Each radio group (12) is sent once, tracked by doneItems, with the NUM_74 value of
            // the first set member or an empty value when none is set.
            case 12:
              String groupName = allElements[i].getString(NUM_75);
              if (!doneItems.contains(groupName))
              {
                String valueName = "";
                doneItems.addElement(groupName);
                for (int j=0; j < n; j++)
                {
                  if ((allElements[j].getKey(NUM_1).type == 12) && allElements[j].getString(NUM_75).equals(groupName) && allElements[j].isSet(NUM_80))
                  {
                    valueName = allElements[j].getString(NUM_74);
                    break;
                  }
                }
                queryBuffer.append(new StringBuffer(String.valueOf(groupName)).append("=").append(URLEncoder.encode(valueName, "ISO-8859-1")).append("&").toString());
              }
              break;
            // A checkbox (13) is sent only when set, with its NUM_74 value or "On" by default.
            case 13:
              if (allElements[i].isSet(NUM_80))
              {
                String valueName = "On";
                if (allElements[i].hasAttr(NUM_74))
                  valueName = allElements[i].getString(NUM_74);
                queryBuffer.append(new StringBuffer(String.valueOf(allElements[i].getString(NUM_3))).append("=").append(URLEncoder.encode(valueName, "ISO-8859-1")).append("&").toString());
              }
              break;
            // Selected values are joined with single spaces, e.g. "a" and "c" give "a c" (sent as
            // "a+c"). The pair is left out when nothing is selected.
            case 10:
            case 11:
              RowSelection selection = allElements[i].getSelection(NUM_79);
              StringBuffer result = new StringBuffer();
              for (int j=0; j < selection.values.length; j++)
              {
                if (selection.selected[j])
                {
                  result.append(selection.values[j]);
                  result.append(" ");
                }
              }
              if (result.length() > 0)
              {
                result.setLength(result.length()-1);
                queryBuffer.append(new StringBuffer(String.valueOf(allElements[i].getString(NUM_3))).append("=").append(URLEncoder.encode(result.toString(), "ISO-8859-1")).append("&").toString());
              }
              break;
            }
          }
        }
        doneItems.removeAllElements();

        NameValueList extras;
        CanvasView originItem;
        // Extra fixed pairs come from NUM_102 on the form's item in Globals.mainFrame's scene;
        // their names are appended without encoding.
        originItem = Globals.mainFrame.scene.find(target);
        if ((originItem != null) && originItem.hasAttr(NUM_102))
        {
          extras = originItem.getPairs(NUM_102);
          for (int i=0; i < extras.names.size(); i++)
            queryBuffer.append(new StringBuffer().append(extras.names.get(i)).append("=").append(URLEncoder.encode(extras.values.get(i).toString(), "ISO-8859-1")).append("&").toString());
        }

        // Drops the trailing "&", or the lone "?" when nothing was added, so fields a=1 and b="x
        // y" give "?a=1&b=x+y" and an empty form gives no query at all.
        queryBuffer.setLength(queryBuffer.length() - 1);
        // Type 4 sends the query to event.author. Type 6 sends it to <target>.php in the scripts
        // folder.
        if (event.type == 4)
        {
          if (event.author.startsWith("http://"))
            url = new URL(new StringBuffer(String.valueOf(event.author)).append(queryBuffer.toString()).toString());
          else
            url = new URL(Globals.current.getPreviewUrl(), new StringBuffer(String.valueOf(event.author)).append(queryBuffer.toString()).toString());
        }
        else
          url = new URL(new URL(Globals.current.getPreviewUrl(), "scripts/"), new StringBuffer(String.valueOf(target.toString())).append(".php").append(queryBuffer.toString()).toString());
        Globals.current.openUrl(url);
      }
      catch (Exception exception)
      {
        exception.printStackTrace();
      }
      break;
    // Builds a mailto link from the event's fields, appended without URL encoding; a malformed
    // result is ignored.
    case 3:
      StringBuffer queryBuffer = new StringBuffer("?");
      if (event.category.trim().length() > 0)
        queryBuffer.append(new StringBuffer("cc=").append(event.category).append("&").toString());
      if (event.summary.trim().length() > 0)
        queryBuffer.append(new StringBuffer("bcc=").append(event.summary).append("&").toString());
      if (event.homepage.trim().length() > 0)
        queryBuffer.append(new StringBuffer("subject=").append(event.homepage).append("&").toString());
      if (event.description.trim().length() > 0)
        queryBuffer.append(new StringBuffer("body=").append(event.description).append("&").toString());
      // Removes the last "&", or the "?" itself when no field was set. In that case the length
      // check below fails and the link is just "mailto:" plus event.version.
      queryBuffer.setLength(queryBuffer.length() - 1);
      StringBuffer linkTarget = new StringBuffer(new StringBuffer("mailto:").append(event.version).toString());
      if (queryBuffer.length() > 0)
        linkTarget.append(queryBuffer.toString());
      try
      {
        URL url = new URL(linkTarget.toString());
        Globals.current.openUrl(url);
      }
      catch (MalformedURLException exception)
      {
      }
    }
    return;
  }

  /**
   * Items without NUM_72 pass the rule check; the TOGGLE_KEY mark is still updated either way.
   */
  private boolean validate(CanvasView item)
  {
    boolean valid = true;
    if (item.hasAttr(NUM_72))
    {
      ToolbarSpec rule = item.getRule(NUM_72);
      switch (item.getKey(NUM_1).type)
      {
      default:
        break;
      // An empty text value fails only when the rule is required; when not required, an empty
      // value passes every kind.
      case 8:
      case 9:
        if (item.getString(NUM_85).length() == 0)
        {
          if (rule.required)
            valid = false;
        }
        else if (rule.kind == 1)
        {
          try
          {
            // Kind 1 needs an integer within whichever bounds are set, both inclusive; a
            // non-numeric value fails.
            int num = Integer.parseInt(item.getString(NUM_85));
            if (rule.hasMinValue && rule.hasMaxValue)
            {
              if ((num < rule.minValue) || (num > rule.maxValue))
                valid = false;
            }
            else if (rule.hasMinValue)
            {
              if (num < rule.minValue)
                valid = false;
            }
            else if (rule.hasMaxValue)
            {
              if (num > rule.maxValue)
                valid = false;
            }
          }
          catch (NumberFormatException exception)
          {
            valid = false;
          }
        }
        else if (rule.kind == 2)
        {
          // Kind 2 limits the text length, with inclusive bounds, e.g. minLength 3 rejects "ab".
          int length = item.getString(NUM_85).length();
          if (rule.hasMinLength && rule.hasMaxLength)
          {
            if ((length < rule.minLength) || (length > rule.maxLength))
              valid = false;
          }
          else if (rule.hasMinLength)
          {
            if (length < rule.minLength)
              valid = false;
          }
          else if (rule.hasMaxLength)
          {
            if (length > rule.maxLength)
              valid = false;
          }
        }
        else if (rule.kind == 3)
        {
          String mail = item.getString(NUM_85);
          int at = mail.indexOf("@");
          int dot = mail.indexOf(".");
          if ((at == -1) || (at == 0) || (at == mail.length() - 1) || (mail.charAt(at-1) == '.') || (mail.charAt(at+1) == '.') || (dot == -1) || (mail.charAt(mail.length()-1) == '.') || (mail.charAt(0) == '.') || (mail.indexOf(" ", 0) != -1))
            valid = false;
        }
        break;
      // Required lists (10 and 11) need at least one selected row.
      case 10:
      case 11:
        if (rule.required)
        {
          if (!item.getSelection(NUM_79).hasSelection())
            valid = false;
        }
        break;
      // A required radio passes when any scene element of type 12 with the same NUM_75 group name
      // is set.
      case 12:
        if (rule.required)
        {
          boolean foundItem = false;
          String groupName = (item.getString(NUM_75));
          CanvasView[] allElems = this.scene.getAll();
          int n = allElems.length;
          for (int i=0; i < n; i++)
          {
            if ((allElems[i].getKey(NUM_1).type == 12) && allElems[i].getString(NUM_75).equals(groupName) && allElems[i].isSet(NUM_80))
            {
              foundItem = true;
              break;
            }
          }
          if (!foundItem)
            valid = false;
        }
        break;
      }
    }
    RecordKey toggleKey;
    // The linked mark is shown when the item fails and hidden when it passes. Because submission
    // stops at the first failure, marks on later fields keep their previous state.
    if (item.hasAttr(TOGGLE_KEY))
    {
      toggleKey = item.getKey(TOGGLE_KEY);
      if (!toggleKey.isEmpty())
      {
        CanvasView indicatorItem = this.scene.find(toggleKey);
        if (indicatorItem != null)
          indicatorItem.setVisible(!valid);
      }
    }
    return valid;
  }

  // the hint a button shows, and the mark a form field shows when it fails validate
  private static final Integer LABEL_KEY = NUM_67;
  private static final Integer TOGGLE_KEY = NUM_73;
}
