/*
 * Holds the state of one open site document and connects it to the shared editor UI. That state is
 * a page tree, a file tree, a list of reusable resources, tag-keyed tables of file names, scripts
 * and media, and a per-object render cache. The constructors create a fresh work directory and
 * register the project with DocumentManager. refreshViews makes the project current and binds its
 * trees and settings to the panels. Only one page is loaded at a time: closeCurrentPage stores and
 * clears it before showPage, createPageWith or importPages installs another. The insert and paste
 * methods create models in a container (the page or a resource, chosen by group index), build
 * renderers wrapped in ComponentSizer hosts, and record undo edits.
 */
package unnamed;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * The unqualified codeN property keys used throughout come from ConstantTable, the only type this
 * final class implements.
 */
public final class Project implements ConstantTable {
  /**
   * Local aliases for four property keys, named by use: WIDTH and HEIGHT are read to size table
   * cells, FRAME_DELAY stores each GIF frame's delay, and FORMAT_INDEX is set to -1 when an
   * element's format disappears.
   */
  private static final Integer WIDTH = code7, HEIGHT = code8, FRAME_DELAY = code56, FORMAT_INDEX = code96;
// fields
  public DefaultTreeModel pageModel, fileModel;
  /**
   * Both tree roots carry this project as their user object, so the root label shown in the trees
   * is this object's toString (file name or default name).
   */
  public DefaultMutableTreeNode pageRoot, fileRoot;
  /**
   * Resources are LayerTree objects; their index is the group number stored in
   * ActionSettings.group, which getResource and getContainer use to find the container that owns
   * an item.
   */
  private ItemList resources;
  public SiteProperties settings;
  /**
   * The single page whose elements are loaded and shown; null when no page is open. Most editing
   * methods act only on this page.
   */
  public SiteTree currentPage;
  /**
   * Set by closeCurrentPage and createPageWith so that refreshViews can reopen the page that was
   * open when the project last lost focus.
   */
  private SiteTree lastPage;
// table of file mappings: page and object names are mapped to the corresponding media file names
  public Hashtable pageFiles;
  /**
   * Scripts are ObjectLayout values under the same tag format as pageFiles, so removePage can drop
   * a page's scripts by parsing the keys.
   */
  public Hashtable scripts;
  /**
   * Maps an object's ActionSettings to a copy of that object as last rendered; isCacheValid
   * compares against it to decide whether a stored page image can be reused.
   */
  private Hashtable objectCache;
  /**
   * Maps an object's ActionSettings to the Vector of media file names it uses, rebuilt per object
   * by collectMedia.
   */
  private Hashtable mediaTable;
  /**
   * Listeners get update() from notifyListeners in registration order; confirmClose clears the
   * list when the project is released.
   */
  private Vector listeners = new Vector();
  /**
   * True once the project is tied to a file on disk; saveInBackground asks for a file when it is
   * false, and toString falls back to a default name.
   */
  public boolean hasFile;
  /**
   * Sort flag passed with the file tree model to the project tree panel; setTreeSorted only pushes
   * real changes.
   */
  public boolean treeSorted;
  public File projectFile,     // the selected file for saving the project
              workDir;         // the directory where the project files are temporarily stored

  /**
   * Builds an empty project. createWorkDir runs before the trees exist and already registers the
   * project with DocumentManager and the document bar. The closing refreshViews then makes the new
   * project the current document.
   */
  public Project() {
    hasFile = false;
    createWorkDir();
    pageRoot = new DefaultMutableTreeNode(this);
    pageModel = new DefaultTreeModel(pageRoot);
    fileRoot = new DefaultMutableTreeNode(this);
    fileModel = new DefaultTreeModel(fileRoot);
    treeSorted = false;
    resources = new ItemList(10);
    currentPage = null;
    settings = new SiteProperties();
    pageFiles = new Hashtable();
    scripts = new Hashtable();
    objectCache = new Hashtable();
    mediaTable = new Hashtable();
    refreshViews();
  }

  /**
   * Constructor for a project being read from disk. resources, settings and pageFiles stay null
   * here, and refreshViews is not called, so the loader must call load before the project is
   * shown. The script table is kept by reference, not copied.
   */
  public Project(File file, Hashtable scriptTable) {
    hasFile = file != null;
    this.projectFile = file != null ? file.getAbsoluteFile() : null;
    createWorkDir();
    pageRoot = new DefaultMutableTreeNode(this);
    pageModel = new DefaultTreeModel(pageRoot);
    fileRoot = new DefaultMutableTreeNode(this);
    fileModel = new DefaultTreeModel(fileRoot);
    treeSorted = false;
    currentPage = null;
    scripts = scriptTable;
    if (file != null) {
      // Only a real file is added to the recent-files list; a null file leaves hasFile false so
      // the first save asks for a location.
      AppContext.recentFiles.add(file);
    }
    objectCache = new Hashtable();
    mediaTable = new Hashtable();
  }

  /**
   * Completes a project built by the second constructor. pageFiles is deduplicated in place before
   * refreshViews binds everything to the UI, so the panels never see repeated file names.
   */
  public final void load(ItemList resources, SiteProperties settings, Hashtable pageFiles, Hashtable mediaTable) {
    this.resources = resources;
    this.settings = settings;
    this.pageFiles = pageFiles;
    dedupeFileNames();
    this.mediaTable = mediaTable;
    refreshViews();
  }

  /**
   * Picks the first unused numbered folder under "wrk". For example, if wrk/wrk0 and wrk/wrk1
   * exist, the project uses wrk/wrk2. It then creates the fixed sub-folder layout that removePage
   * and insertObject later write into.
   */
  private void createWorkDir() {
    File folder = new File("wrk");
    int i = 0;
    // find a free folder in the "wrk" directory
    this.workDir = new File(folder, new StringBuffer("wrk").append(i).toString());
    while (this.workDir.exists()) this.workDir = new File(folder, new StringBuffer("wrk").append(++i).toString());
    // The work directory is created before its sub-folders, because File.mkdir makes only the last
    // path element.
    this.workDir.mkdir();
    // create the "files" and "html" sub-directories
    new File(this.workDir, "files").mkdir();
    new File(this.workDir, "html").mkdir();
    // create and populate the "prev" directory
    folder = new File(this.workDir, "prev");
    folder.mkdir();
    new File(folder, "files").mkdir();
    new File(folder, "media").mkdir();
    new File(folder, "pages").mkdir();
    new File(folder, "scripts").mkdir();
    // copy xengine.jar into the "prev" directory
    AppContext.recentFiles.copy(new File("wrk", "xengine.jar"), new File(folder, "xengine.jar"));
    // add the document to the open documents collection
    DocumentManager.addDocument(this);
    // These registrations run while the constructor has not yet built the tree models, so the
    // document bar and DocumentManager see the project before its trees exist.
    AppResources.documentBar.open(this);
  }

  /**
   * Switches the shared UI to this project. It first clears selection and artboard for whichever
   * document is current, then binds this project's trees, resources and settings, and finally
   * reopens the remembered page.
   */
  public final void refreshViews() {
    if (DocumentManager.getCurrentDocument() != null) {
      // disable current document UI
      DocumentManager.host.clearNodes(true, true, true);
      // closeCurrentPage stores the previous document's page and records it as that document's
      // lastPage. When this project is itself current, the call stores its own page, and the
      // reopen step below brings it back.
      DocumentManager.getCurrentDocument().closeCurrentPage();
      AppResources.canvasScrollPane.setActiveArtboard((ComponentSizer) null);
    }
    DocumentManager.setCurrentDocument(this);      // select the loaded document as "active"
    AppResources.templateBrowserPanel.setTemplateList(this.resources);       // refresh resource panel
    // The stored background colour is passed back through its own setter, so whatever that setter
    // does for a colour runs again for the newly active document.
    this.settings.setBackgroundColor(this.settings.backgroundColor);
    AppResources.projectTreePanel.setFolderTreeModel(this.pageModel);
    AppResources.projectTreePanel.setFileTreeModel(this.fileModel, this.treeSorted);
    AppResources.itemListPanel.setDataModel(this.settings);
    AppContext.viewModeController.setActive(true);
    if (this.lastPage != null) {          // reopen the last active page
      // Clearing currentPage first makes openPage's identity check pass even when lastPage is the
      // same object. Passing false loads the page synchronously with no progress dialog.
      this.currentPage = null;
      openPage(this.lastPage, false);
    }
  }

  public final boolean isCurrent() {
    if (DocumentManager.getCurrentDocument() == this) return true; else return false;
  }

  // if onlyLabels = true, returns the names of the page tree's children that are not pages;
  // otherwise, returns only "pages"
  public final Vector getPageNames(boolean onlyLabels) {
    // Looks only at the root's direct children, not at nested folders; with onlyLabels false the
    // result is always the single entry "pages".
    Vector names = new Vector();
    if (onlyLabels) {
      Object value;
      for (Enumeration pageNodes = this.pageRoot.children(); pageNodes.hasMoreElements();) {
        if (!((value = pageNodes.nextElement()) instanceof FolderNode)) names.add(value.toString()); }
    } else {
      names.add("pages");
    }
    return names;
  }

  public final void addListener(ChangeWatcher.Listener listener) {
    this.listeners.add(listener);
  }

  public final void notifyListeners() {
    for (int i = 0; i < this.listeners.size(); i++) {
      ((ChangeWatcher.Listener) this.listeners.get(i)).update(); }
  }


// Files Browser methods ------------------------------------------------------------------------------------------------

  public final File[] getFiles() {
    // Breadth-first order lists files in shallow folders before deeper ones. File nodes whose
    // getFile returns null are skipped, so the array may be shorter than the number of file nodes.
    Vector h = new Vector();
    for (Enumeration e = this.fileRoot.breadthFirstEnumeration(); e.hasMoreElements();) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
      Object data;
      if ((data = node.getUserObject()) instanceof FileNode) {                 // the USER OBJECT is a tree node for a resource file
        FileNode fileNode = (FileNode) data;
        File file;
        if ((file = fileNode.getFile()) != null) h.add(file);
      }
    }
    int k = h.size();
    File[] files = new File[k];
    for (int i = 0; i < k; i++) {
      files[i] = (File) h.get(i); }
    return files;
  }

  /**
   * Returns the first FileNode with the id in breadth-first order, or null when none matches;
   * getFilePath and getFileRelativePath build on this lookup.
   */
  public final DefaultMutableTreeNode findFileNode(long id) {
    DefaultMutableTreeNode node;
    for (Enumeration e = this.fileRoot.breadthFirstEnumeration(); e.hasMoreElements();) {
      if ((node = (DefaultMutableTreeNode) e.nextElement()).getUserObject() instanceof FileNode)
        if (((FileNode) node.getUserObject()).id == id) return node;
    }
    return null;
  }

  /**
   * Never returns null: an unknown id yields a path holding only the file root, so a tree
   * selection made with it falls back to the root.
   */
  public final TreePath getFilePath(long id) {
    DefaultMutableTreeNode node;
    if ((node = findFileNode(id)) != null) return new TreePath(node.getPath());
      else return new TreePath(this.fileRoot);
  }

  // returns the relative path of the file with the specified node id
  public final String getFileRelativePath(long id) {
    // Returns "" when the id is unknown. Otherwise it joins the labels below the root: a file
    // "x.png" inside folder "A" gives "files/A/x.png".
    StringBuffer output;
    TreeNode[] path;
    DefaultMutableTreeNode node;
    if ((node = findFileNode(id)) != null) {
      output = new StringBuffer("files/");
      path = node.getPath();
      // Starting at 1 skips the root, whose label is the project name and is not part of the
      // published path.
      for (int i = 1; i < path.length; i++) {
        output.append(((DefaultMutableTreeNode) path[i]).getUserObject().toString());
        if (i < path.length - 1) output.append("/");
      }
      return output.toString();
    } else return "";
  }

  /**
   * Creates the Vector for a new key on first use; a name already listed for the key is not added
   * again.
   */
  public final void addMedia(String mediaName, ActionSettings key) {
    Vector attachedMedia;
    if (this.mediaTable.containsKey(key)) attachedMedia = (Vector) this.mediaTable.get(key);
    else {
      attachedMedia = new Vector();
      this.mediaTable.put(key, attachedMedia);
    }
    if (!attachedMedia.contains(mediaName)) attachedMedia.add(mediaName);
  }

  // collects the media file names for the elements on the specified layer and for the resource elements
  public final Vector getMediaNames(int layer) {
    // update the current page media
    if (this.currentPage != null) if (this.currentPage.getSelectedElement().layer == layer)
      collectMedia(this.currentPage.getAllElements());
    // Before collecting, the current page's elements are re-registered through collectMedia when
    // that page's selected element is on the requested layer, so the table reflects the page as it
    // is being edited.
    Vector names = new Vector();
    for (Enumeration keys = this.mediaTable.keys(); keys.hasMoreElements();) {
      ActionSettings key = (ActionSettings) keys.nextElement();
      // Entries on the requested layer are kept, and so is every entry with group >= 0 (a resource
      // item) whatever its layer, because resources can appear on any page.
      if (key.layer == layer || key.group >= 0) {
        Vector attachedMedia = (Vector) this.mediaTable.get(key);
        for (int i = 0; i < attachedMedia.size(); i++) {
          Object fileName = attachedMedia.get(i);
          if (!names.contains(fileName)) names.add(fileName);
        }
      }
    }
    // sort media names alphabetically
    int j;
    // Bubble sort by String.compareTo, which is case-sensitive: ["b.gif", "a.gif", "C.gif"]
    // becomes ["C.gif", "a.gif", "b.gif"], since uppercase letters sort first.
    for (int i = 0; i <= names.size() - 1; i++) {
      for (j = 0; j < names.size() - 1 - i; j++) {
        if (names.get(j + 1).toString().compareTo(names.get(j).toString()) < 0) {
          Object fileName = names.get(j);
          names.set(j, names.get(j + 1));
          names.set(j + 1, fileName);
        }
      }
    }
    return names;
  }

  // collects and registers the media for the objects of the item list
  public final void collectMedia(ComponentModelList items) {
    // Rebuilds each item's media list from scratch and replaces the table entry, so a name that is
    // no longer used disappears. An item with no media has its key removed entirely.
    for (int k = 0; k < items.size; k++) {
      Vector attachedMedia = new Vector();
      ComponentModel item;
      CxLink[] actions;
      // elements of kind 21 carry a media file name
      if ((item = items.get(k)).getKind() == 21) {
        String fileName = item.getString(code3);
        if (!attachedMedia.contains(fileName)) attachedMedia.add(fileName);
      }
      // get the action file names
      if (item.hasProperty(code83)) {
        actions = item.getDocument(code83).getStyles();
        for (int i = 0; i < actions.length; i++) {
          if (actions[i].linkType == 8 && !attachedMedia.contains(actions[i].tooltip))
            attachedMedia.add(actions[i].tooltip);
        }
      }
      // add/remove the media entry to the table
      ActionSettings key = item.getItemType(code1);
      // The key is the item's code1 ActionSettings, which must hash consistently with the keys
      // stored by addMedia for entries to be replaced rather than duplicated.
      if (attachedMedia.size() == 0) this.mediaTable.remove(key); else this.mediaTable.put(key, attachedMedia);
    }
  }

  // collects the media files for the elements of all resources, removes the empty containers
  public final Hashtable getMediaMap() {
    // Refreshes media for every item of every resource, then prunes keys with empty lists. The
    // live table itself is returned, so a caller's changes affect the project.
    for (int i = 0; i < this.resources.count; i++)
      collectMedia(this.resources.get(i).sortedItems());
    // Keys to drop are collected first and removed in a second loop, so the table is not modified
    // while its key enumeration is in use.
    Vector unusedObjects = new Vector();
    for (Enumeration keys = this.mediaTable.keys(); keys.hasMoreElements();) {
      ActionSettings key = (ActionSettings) keys.nextElement();
      Vector mediaNames;
      // remove empty containers
      if ((mediaNames = (Vector) this.mediaTable.get(key)).size() == 0) unusedObjects.add(key);
    }
    for (int i = 0; i < unusedObjects.size(); i++) this.mediaTable.remove(unusedObjects.get(i));
    return this.mediaTable;
  }

  /**
   * New entries always go directly under the file root, whatever folder is selected, and the whole
   * root is reported as structurally changed.
   */
  public final void addFileEntry(FileNode file) {
    this.fileRoot.add(new DefaultMutableTreeNode(file));
    this.fileModel.nodeStructureChanged(this.fileRoot);
  }

  /**
   * Compares with File.equals, which compares abstract pathnames, so the same file reached through
   * a different path string does not count as contained.
   */
  public final boolean containsFile(File file) {
    Object fileNode;
    DefaultMutableTreeNode node;
    for (Enumeration e = this.fileRoot.breadthFirstEnumeration(); e.hasMoreElements();) {
      node = (DefaultMutableTreeNode) e.nextElement();
      if ((fileNode = node.getUserObject()) instanceof FileNode) {
        if (((FileNode) fileNode).file.equals(file)) return true; }
    }
    return false;
  }

  /**
   * Matches on the bare file name only, so a file of that name in any folder of the tree counts as
   * present.
   */
  public final boolean containsFileNamed(String fileName) {
    Object fileNode;
    DefaultMutableTreeNode node;
    for (Enumeration e = this.fileRoot.breadthFirstEnumeration(); e.hasMoreElements();) {
      node = (DefaultMutableTreeNode) e.nextElement();
      if ((fileNode = node.getUserObject()) instanceof FileNode)
        if (((FileNode) fileNode).file.getName().equals(fileName)) return true; }
    return false;
  }
 
  // returns a table mapping file IDs to file paths
  public final Hashtable getFileTable() {
    // Keys are Long file ids, values are the "files/..." publish paths from buildFilePath; when
    // two nodes share an id, the later one in breadth-first order wins.
    Object fileNode;
    Hashtable fileTable = new Hashtable();
    DefaultMutableTreeNode node;
    for (Enumeration e = this.fileRoot.breadthFirstEnumeration(); e.hasMoreElements();) {
      if ((fileNode = (node = (DefaultMutableTreeNode) e.nextElement()).getUserObject()) instanceof FileNode) {
        FileNode item = (FileNode) fileNode;
        fileTable.put(new Long(item.id), this.buildFilePath(item, node)); }
    }
    return fileTable;
  }

  // this method returns the publish path of a file passed by name instead of file ID
  public final String getFilePathByName(String fileName) {
    // Returns the publish path of the first node in breadth-first order whose file has the given
    // bare name, or "" when there is none.
    Object data;
    DefaultMutableTreeNode node;
    FileNode fileNode;
    for (Enumeration e = this.fileRoot.breadthFirstEnumeration(); e.hasMoreElements();) {
      if ((data = (node = (DefaultMutableTreeNode) e.nextElement()).getUserObject()) instanceof FileNode)
        if ((fileNode = (FileNode) data).file.getName().equals(fileName))
          return this.buildFilePath(fileNode, node);
    }
    return "";
  }

  /**
   * Builds the publish path from the node's ancestry, skipping the root. A file "x.gif" directly
   * under the root gives "files/x.gif".
   */
  public final String buildFilePath(FileNode fileNode, DefaultMutableTreeNode node) {
    // sample file path - "files/A/B/C/filename.ext"
    StringBuffer filePath = new StringBuffer("files/");
    TreeNode[] path = node.getPath();
    for (int i = 1; i < path.length; i++) {             // omit the root node on index 0
      filePath.append(((DefaultMutableTreeNode) path[i]).getUserObject().toString());
      if (i < path.length - 1) filePath.append("/"); }
    return filePath.toString();
  }

  // sets the sort order flag and passes it to the page panel
  public final void setTreeSorted(boolean sorted) {
    // The panel is told only when the flag actually changes, so repeated calls with the same value
    // do nothing.
    if (this.treeSorted != sorted) {
      this.treeSorted = sorted;
      AppResources.projectTreePanel.setFilterSelected(sorted);
    }
  }

  public final String toString() {
    // The localized default title from StringTable14 is used until the project has a file; the
    // tree roots display this text.
    if (this.hasFile && this.projectFile != null) return projectFile.getName(); else return StringTable14.values[1];
  }

  /**
   * Returns the background save thread, or null when the user cancels the file chooser or declines
   * to overwrite an existing file. Choosing a file is forced when asked or when the project has no
   * file yet.
   */
  public final Thread saveInBackground(boolean chooseFile) {
    boolean save = true;
    if (chooseFile || !this.hasFile) {
      File file = AppResources.fileChooser.chooseSaveFile(AppResources.mainWindow);
      if (file != null) {
        if (file.exists()) {
          if (JOptionPane.showConfirmDialog(AppResources.mainWindow,
            DemoDialogs.messages[3].replace("#", file.getName()), DemoDialogs.titles[3], 
            JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.OK_OPTION) save = false;
        }
      } else save = false;
      // projectFile is replaced only after the user confirms, so a cancelled "save as" keeps the
      // old target.
      if (save) projectFile = file;
    }
    if (save) {
      // The file is added to the recent list before the save thread starts, so it is listed even
      // if that save later fails.
      AppContext.recentFiles.add(this.projectFile);
      return AppContext.templateManager.saveAsync(this, this.projectFile);
    } else return null;
  }

  // adds the name of the given file to the collection of UNIQUE media files mapped to the given tag
  public final void addFileToMap(String fileTag, String filePath) {
    // Stores only the last path element: "img/a.png" is recorded as "a.png". A name already mapped
    // to the tag is ignored, and nothing happens while pageFiles is null.
    if (this.pageFiles != null) {
      String file = new File(filePath).getName();
      Vector mapping;
      if (this.pageFiles.containsKey(fileTag)) {
        if (!(mapping = (Vector) this.pageFiles.get(fileTag)).contains(file)) { mapping.add(file); } else return;
      } else {
        mapping = new Vector();
        mapping.add(file);
        this.pageFiles.put(fileTag, mapping);
      }
    }
  }

  // removes the specified page tag and all its mappings from the table
  public final void removeFileMapping(String pageTag) {
    // Drops the tag with its whole list; an unknown tag is ignored by Hashtable.remove.
    this.pageFiles.remove(pageTag);
  }

  // removes the specified file name from the name list for the specified page
  public final void removeFileName(String pageTag, String fileName) {
    // Removes the first matching name from the tag's list; unknown tags and names are ignored.
    if (this.pageFiles.containsKey(pageTag)) {
      ((Vector) this.pageFiles.get(pageTag)).remove(fileName);
    }
  }

  // deletes all duplicate file names stored in the project's pages files table
  // and rewrites the tables for the pages with duplicated file names
  private void dedupeFileNames() {
    // Each list is replaced by a new Vector that keeps the first occurrence of each name in order:
    // [a, b, a] becomes [a, b]. Only values are replaced, so the key set being enumerated does not
    // change.
    Object fileNames, element;
    Vector file, vector;
    for (Enumeration keys = this.pageFiles.keys(); keys.hasMoreElements();) {
      element = keys.nextElement();
      file = (Vector) this.pageFiles.get(element);
      vector = new Vector();
      for (int i = 0; i < file.size(); i++) {
        fileNames = file.get(i);
        if (!vector.contains(fileNames)) vector.add(fileNames);
      }
      this.pageFiles.put(element, vector);
    }
  }

  // replaces all file mappings of the given tag with the specified file name
  public final void setFileName(String objectAndPageNames, String newName) {
    // Afterwards the tag maps to exactly one name: an existing list is cleared in place (other
    // holders of that Vector see the change), and a missing tag gets a new list.
    Vector mapping;
    if (this.pageFiles.containsKey(objectAndPageNames)) {
      (mapping = (Vector) this.pageFiles.get(objectAndPageNames)).clear();
      mapping.add(newName);
    } else {
      (mapping = new Vector()).add(newName);
      this.pageFiles.put(objectAndPageNames, mapping);
    }
  }

  // returns the file mappings whose tags end with "_" and the given number
  public final Hashtable getFileMapBySuffix(int which) {
    // Matches by string suffix: with which = 3, tag "logo_3" matches but "logo_13" and "logo_4" do
    // not. The returned lists are the project's own Vectors, not copies.
    String name = new StringBuffer("_").append(which).toString();
    Hashtable result = new Hashtable(10);
    String page;
    for (Enumeration pages = this.pageFiles.keys(); pages.hasMoreElements();) {
      if ((page = (String) pages.nextElement()).endsWith(name)) {
        result.put(page, this.pageFiles.get(page));
      }
    }
    return result;
  }

  // returns the file mappings that belong to a page
  public final Hashtable getPageFileMap(SiteTree pageModel) {
    // Parses every tag back into ActionSettings and keeps those whose layer equals the slot of the
    // page's selected element.
    int selectedPage = pageModel.getSelectedElement().slot;
    Hashtable result = new Hashtable(10);
    String pageTitle;
    for (Enumeration pageFiles = this.pageFiles.keys(); pageFiles.hasMoreElements();) {
      pageTitle = (String) pageFiles.nextElement();
      ActionSettings object = new ActionSettings(pageTitle);
      if (object.layer == selectedPage)
        result.put(pageTitle, this.pageFiles.get(pageTitle));
    }
    return result;
  }

  // returns all mapped file names
  public final String[] getAllFileNames() {
    // Collects every list, skipping lists equal to one already collected (Vector.equals compares
    // element by element), then flattens them into unique names.
    ArrayList result = new ArrayList();
    for (Enumeration fileLists = this.pageFiles.elements(); fileLists.hasMoreElements();) {
      Object fileList = fileLists.nextElement();
      if (!result.contains(fileList)) result.add(fileList);
    }
    return toUniqueStrings(result);
  }

  // returns the file names mapped to tags that end with "_" and the given number
  public final String[] getFileNamesBySuffix(int which) {
    // Same suffix rule as getFileMapBySuffix, but flattened into unique names.
    String name = new StringBuffer("_").append(which).toString();
    ArrayList result = new ArrayList();
    String pageName;
    for (Enumeration pages = this.pageFiles.keys(); pages.hasMoreElements();)
      if ((pageName = (String) pages.nextElement()).endsWith(name)) {
        Object fileList = this.pageFiles.get(pageName);
        if (!result.contains(fileList)) result.add(fileList); }
    return toUniqueStrings(result);
  }

  // returns all file names used by a page
  public final String[] getPageFileNames(SiteTree pageModel) {
    // Same page filter as getPageFileMap, with the names flattened and deduplicated.
    int selectedPage = pageModel.getSelectedElement().slot;
    ArrayList result = new ArrayList();
    String pageName;
    ActionSettings object;
    for (Enumeration pages = this.pageFiles.keys(); pages.hasMoreElements();) {
      pageName = (String) pages.nextElement();
      object = new ActionSettings(pageName);
      if (object.layer == selectedPage) {
        Object fileList = this.pageFiles.get(pageName);
        if (!result.contains(fileList)) result.add(fileList);
      }
    }
    return toUniqueStrings(result);
  }

  // returns the names of the mapped files that exist at their path or in the work directory
  public final ArrayList getExistingFiles() {
    // Each mapped name is first tried as a path relative to the process's working directory, then
    // by its bare name inside the project's work directory. Only names that exist in one of these
    // places are returned, as bare names.
    String[] files = getAllFileNames();
    String file;
    ArrayList result = new ArrayList();
    for (int j = 0; j < files.length; j++) {
      File f = new File(files[j]);
      if (!f.exists()) {
        f = new File(this.workDir, f.getName());
      }
      if (f.exists()) {
        file = f.getName();
        result.add(file);
      }
    }
    return result;
  }

  // a 2D file names collection is converted to a one-dimentional array of strings
  private String[] toUniqueStrings(ArrayList unclearedNames) {
    // Flattens a list of name Vectors, keeping the first occurrence: [[a, b], [b, c]] gives {a, b,
    // c}. The argument list is cleared, so callers must not reuse it.
    ArrayList uniqueNames = new ArrayList();
    Vector fileList;
    Object name;
    for (int i = 0; i < unclearedNames.size(); i++) {
      fileList = (Vector) unclearedNames.get(i);
      for (int j = 0; j < fileList.size(); j++) {
        name = fileList.get(j);
        if (!uniqueNames.contains(name)) uniqueNames.add(name); }
    }
    unclearedNames.clear();
    String[] files = new String[uniqueNames.size()];
    for (int i = 0; i < uniqueNames.size(); i++) {
      files[i] = uniqueNames.get(i).toString(); }
    uniqueNames.clear();
    return files;
  }

// Scripting Methods ----------------------------------------------------------------------------------------------------

  public final void putScript(String key, ObjectLayout script) {
    // Replaces any script already stored under the key.
    this.scripts.put(key, script);
  }

  public final void removeScript(String key) {
    this.scripts.remove(key);
  }

  /**
   * Does nothing for an unknown key; otherwise it overwrites the url field of the stored
   * ObjectLayout with a new String copy of the text.
   */
  public final void setScriptText(String key, String script) {
    if (this.scripts.containsKey(key)) {
      ObjectLayout action;
      (action = (ObjectLayout) this.scripts.get(key)).url = new String(script);
    }
  }


// generic editing functions --------------------------------------------------------------------------------------------

  // resets the format index of the current page elements whose format no longer exists
  public final void resetMissingFormats() {
    // Only the open page is checked: an element whose index is non-negative but unknown to
    // settings gets FORMAT_INDEX set to -1, while elements already below 0 are left alone.
    if (this.currentPage != null) {
      ComponentModelList elements = this.currentPage.getAllElements();
      int formatIndex;
      for (int i = 0; i < elements.size; i++) {
        if ((formatIndex = elements.get(i).getIndex()) >= 0 && !this.settings.hasStyleId(formatIndex))
          elements.get(i).setIntProperty(FORMAT_INDEX, -1);
      }
    }
  }

  // applies the given format to the current page elements that use it
  public final void applyFormat(int formatIndex) {
    ItemRecord format;
    // Does nothing when the format id is unknown or no page is open; each element of the open page
    // whose index equals the id has the format re-applied through arrangeActions.restoreState.
    if ((format = this.settings.findStyleById(formatIndex)) != null && this.currentPage != null) {
      ComponentModelList elements = this.currentPage.getAllElements();
      for (int i = 0; i < elements.size; i++) {
        if (elements.get(i).getIndex() == formatIndex)
          AppContext.arrangeActions.restoreState(elements.get(i), format);
      }
    }
  }

  /**
   * Searches the whole page tree, nested folders included, for a page whose selected element
   * matches the given settings.
   */
  public final boolean hasPageWith(ActionSettings object) {
    Object element;
    FolderNode page;
    for (Enumeration pageNodes = this.pageRoot.postorderEnumeration(); pageNodes.hasMoreElements();) {
      if ((element = pageNodes.nextElement()) instanceof FolderNode) {
        page = (FolderNode) element;
        if (page.page.getSelectedElement().matches(object)) return true;
      }
    }
    return false;
  }

  // refreshes the current page elements that refer to the given file
  public final void updateFileReferences(File file) {
    // Only elements that currently have a view are examined. Kind 5 elements whose code84 path
    // equals the file get the new path pushed to their ImageView; elements whose code16 path
    // equals it are detached.
    if (this.currentPage != null) {
      String path = file.getPath();
      ComponentModel current;
      ComponentModelList elements = this.currentPage.getAllElements();
      File imageFile;
      for (int i = 0; i < elements.size; i++) {
        if ((current = elements.get(i)).view != null) {
          if (current.getKind() == 5) {
            imageFile = new File(current.getString(code84));
            if (imageFile.equals(file)) {
              ((ImageView) current.view).setImagePath(path);
            }
          }
          if (current.hasProperty(code16)) {
            imageFile = new File(current.getString(code16));
            if (imageFile.equals(file)) {
              current.detach();
            }
          }
        }
      }
    }
  }

  /**
   * Postorder visits a folder's children before the folder, so pages are listed depth-first, left
   * to right, across all folders.
   */
  public final SiteTree[] getPages() {
    Object pgd;
    ArrayList pgs = new ArrayList();
    for (Enumeration pgds = this.pageRoot.postorderEnumeration(); pgds.hasMoreElements();) {
      if ((pgd = pgds.nextElement()) instanceof FolderNode) {
        pgs.add(((FolderNode) pgd).page); }
    }
    SiteTree[] pages = new SiteTree[pgs.size()];
    for (int i = 0; i < pgs.size(); i++) {
      pages[i] = (SiteTree) pgs.get(i); }
    return pages;
  }

  /**
   * Compares the given index with the layer of each page's selected element, not with its slot.
   */
  public final SiteTree findPageByIndex(short index) {
    Object node;
    FolderNode pageNode;
    for (Enumeration pageNodes = this.pageRoot.postorderEnumeration(); pageNodes.hasMoreElements();) {
      if ((node = pageNodes.nextElement()) instanceof FolderNode) {
        pageNode = (FolderNode) node;
        if (pageNode.page.getSelectedElement().layer == index) return pageNode.page; }
    }
    return null;
  }

  // returns the first page found in the page tree
  public final SiteTree getFirstPage() {
    // The first page in postorder: if the root holds folder F (containing page P1) followed by
    // page P2, the result is P1. Returns null when there are no pages.
    for (Enumeration pageNodes = this.pageRoot.postorderEnumeration(); pageNodes.hasMoreElements();) {
      Object o;
      if ((o = pageNodes.nextElement()) instanceof FolderNode) return ((FolderNode) o).page; }
    return null;
  }

  /**
   * Finds the page whose selected element's slot equals settings.startPageId; returns null when
   * the id is -1 or no page matches.
   */
  public final SiteTree getMainPage() {
    Object node;
    SiteTree page;
    ActionSettings selection;
    for (Enumeration pageNodes = this.pageRoot.postorderEnumeration(); pageNodes.hasMoreElements();) {
      if ((node = pageNodes.nextElement()) instanceof FolderNode) {
        page = ((FolderNode) node).page;
        if ((selection = page.getSelectedElement()).slot == this.settings.startPageId) return page; }
    }
    return null;
  }

  // adds a resource to the resource table and refreshes the resource panel
  private void registerResource(LayerTree resource) {
    // Every resource addition goes through here so the resource panel table is refreshed right
    // after the list changes.
    this.resources.add(resource);
    AppResources.templateBrowserPanel.refreshTable();
  }

  /**
   * Adds an incoming resource. A resource already present is refused with a message; a clashing
   * label is replaced by a generated unique name; the resource always receives a fresh id from the
   * list.
   */
  public final void insertResource(LayerTree resource, Hashtable pageFiles) {
    if (this.resources.contains(resource)) {
      JOptionPane.showMessageDialog(AppResources.mainWindow,
      DemoDialogs.messages[5], DemoDialogs.titles[5], JOptionPane.INFORMATION_MESSAGE);
      return;
    }
    if (this.resources.hasName(resource.label)) resource.label = this.resources.nextUniqueName();
    short id = this.resources.nextId();
    resource.setLayer(id);
    ActionSettings actionTable;
    // Each incoming file tag is parsed, its group replaced by the new id and turned back into a
    // string key, so the file lists follow the resource's new index. The lists themselves are
    // shared, not copied.
    for (Enumeration tableKeys = pageFiles.keys(); tableKeys.hasMoreElements();) {     // cycle through each page file name set
      String fileTag = (String) tableKeys.nextElement();
      Object page = pageFiles.get(fileTag);
      actionTable = new ActionSettings(fileTag);
      actionTable.group = id;
      // add the file names to the collection
      this.pageFiles.put(actionTable.toString(), page);
    }
    registerResource(resource);
  }

  /**
   * Adds a holder for the template resource to each given page on a background thread while a
   * progress dialog is shown. Each page is made current in turn; closeCurrentPage stores a
   * modified page when the next one is opened.
   */
  public final void insertTemplate(final LayerTree resource, final SiteTree[] pageModels) {
    new Thread() {
      private LayerTree template;
      private SiteTree[] pages;

      {
        this.template = resource;
        this.pages = pageModels;
      }
      public final void run() {
        AppResources.progressDialog.show4(this.toString(), ProgressTexts.names[16].replace("#", template.label),
          "inserttemplate.gif", false);
        try {
          // the page open at the start is restored after all pages are processed. It is stored
          // first, because every page is read back from its stored file below.
          SiteTree current = getCurrentPage(Project.this);
          if (current != null) AppContext.templateManager.storePage(current, Project.this, false);
          ComponentModel object;
          ActionSettings actionTable;
          short objectIndex;
          // Holder bounds default to (10, 10, 300, 300). They are replaced by the template's own
          // bounds when those are valid, or else by the bounds of an existing holder for the
          // template on the open page.
          Rectangle bounds = new Rectangle(10, 10, 300, 300);
          if (template.isValidBounds()) bounds.setBounds(template.bounds);
          else
          if (getCurrentPage(Project.this) != null && getCurrentPage(Project.this).hasId(template.index)) {
            bounds = getCurrentPage(Project.this).findBounds(template.index, bounds);
          }
          // Progress is spread evenly: with 4 pages the step is 25, so the bar reads 25, 50, 75
          // and 100 as pages finish.
          double step = 100.0 / this.pages.length;
          ComponentModelList elements;
          boolean def;
          for (int i = 0; i < this.pages.length; i++) {
            elements = AppContext.projectLoader.loadPageObjects(this.pages[i], Project.this);
            // checks whether the page already holds the template
            def = false;
            // A page already holding an element of kind 16 or 20 whose group is the template index
            // is skipped, so running the insert twice adds no second holder.
            for (int d = 0; d < elements.size && !def; d++) {
              if (((actionTable = elements.get(d).getItemType(code1)).kind == 16 || actionTable.kind == 20)
                  && actionTable.group == template.index) def = true;
            }
            if (!def) {
              // The page's freshly loaded elements are passed along, so showPage shows them
              // without reading the page file a second time.
              openPageOf(Project.this, this.pages[i], elements);
              objectIndex = template.index;
              (object = getCurrentPage(Project.this).createItem((byte) 16, this.pages[i].getSelectedElement(), bounds))
                .getItemType(code1).group = objectIndex;
              // The holder is wrapped in its own ComponentSizer, inserted at index 0 of the page
              // view, synced and detached before the template's items are rebuilt inside it.
              ElementView contentHost = AppContext.elementFactory.createRenderer(object, (BufferedImage) null);
              ComponentSizer resourceHost = new ComponentSizer(contentHost);
              ElementView currentPageView = this.pages[i].view;
              this.pages[i].attach(contentHost, currentPageView);
              currentPageView.insertInto(resourceHost, contentHost, 0);
              object.syncViewBounds();
              object.detach();
              refreshChildrenOf(Project.this, contentHost, template.sortedItems(), template, null);
            }
            // Math.round keeps the final value at exactly 100 even when the step is a fraction, as
            // with 3 pages (33.3 per page).
            AppResources.progressDialog.setProgress((int) Math.round((i + 1) * step));
          }
          // restore the current page
          if (current != null) openPageQuietlyOf(Project.this, current);
          // show the completed progress bar very briefly before disposing the panel
          Thread.sleep(500L);
        } catch (Exception x) { x.printStackTrace(); }
        // Runs after the catch block, so the progress dialog is dismissed even when a page fails
        // to load.
        AppResources.progressDialog.dismiss();
      }
    }.start();
  }

  /**
   * Imports one page file and its resources into this project under the given page index.
   * Resources are matched against existing ones or added with fresh ids, and the page's elements
   * and file tags are renumbered to fit. The imported page becomes the current page and is stored
   * at once.
   */
  public final void importPages(File pageFile, ArrayList resources, Hashtable pageFileTable, short objectIndex) {
    try {
      // insert the resources imported into the current project
      int resourceCount = resources.size();
      LayerTree resource, restored;
      ComponentModel object;
      ActionSettings actionTable;
      Hashtable indexMappings = new Hashtable(resourceCount);
      int j;
      for (int i = 0; i < resourceCount; i++) {
        resource = (LayerTree) resources.get(i);
        // if exists, link the page to the existing resource; if not, add a new one
        if ((j = this.resources.indexOf(resource)) >= 0) {
          restored = this.resources.get(j);
          // indexMappings translates each incoming group index to the index used in this project:
          // an equal existing resource is reused, and a new one receives a fresh id (for example,
          // 2 maps to 7).
          indexMappings.put(new Short(resource.index), new Short(restored.index));  // map the original group index to the new index
        } else {
          if (this.resources.hasName(resource.label)) resource.label = this.resources.nextUniqueName();
          short id = this.resources.nextId();
          short oldIndex = resource.index;
          indexMappings.put(new Short(oldIndex), new Short(id));   // map the original group index to the new index
          resource.setLayer(id);
          registerResource(resource);
        }
      }
      // import the page from the file
      ComponentModelList elements = AppContext.projectLoader.readPageFile(pageFile);
      for (int k = 0; k < elements.size; k++) {
        object = elements.get(k);
        // Element 0 is treated as the page itself: its name is replaced when another page uses it,
        // and both the layer and slot of its own key become objectIndex.
        if (k == 0) {
          // make sure the page name is unique for the target document, otherwise generate a new name
          if (isNameUsedBy(object.getString(code3), object)) {
            object.setProperty(code3, nextPageName());
          }
          actionTable = object.getItemType(code1);
          actionTable.layer = objectIndex;
          actionTable.slot = objectIndex;
        } else {
          // For the other elements, the host key (code2) is moved to the new layer, and its slot
          // as well when the host is of kind 0. Own keys that reference a resource get their group
          // translated through indexMappings.
          actionTable = object.getItemType(code2);
          actionTable.layer = objectIndex;
          if (actionTable.kind == 0) actionTable.slot = objectIndex;
          // reset the group index, if any
          actionTable = object.getItemType(code1);
          actionTable.layer = objectIndex;
          if (actionTable.group >= 0)
            actionTable.group = ((Short) indexMappings.get(new Short(actionTable.group))).shortValue();
        }
        if (object.hasProperty(code87)) {
          object.getSelection(code87).setOutlineX(objectIndex);
        }
      }
      // setValueForAll is given objectIndex after the per-element rewrites, so it acts on elements
      // that already carry the new layer.
      elements.setValueForAll(objectIndex);
      // add the page files to the global map
      String fileTag;
      Object fileList, targetIndex;
      for (Enumeration pages = pageFileTable.keys(); pages.hasMoreElements();) {
        fileTag = (String) pages.nextElement();
        fileList = pageFileTable.get(fileTag);
        actionTable = new ActionSettings(fileTag);
        actionTable.layer = objectIndex;
        // Tags are kept only when their group has an entry in indexMappings; tags of page-level
        // objects (group below 0) and of unmapped groups are not added to pageFiles.
        if (actionTable.group >= 0 && (targetIndex = indexMappings.get(new Short(actionTable.group))) != null) {
          actionTable.group = ((Short) targetIndex).shortValue();
          this.pageFiles.put(actionTable.toString(), fileList);
        }
      }
      // if the current page exists, unload
      closeCurrentPage();
      PageView pageView = (PageView) AppContext.elementFactory.createRenderer(elements.get(0), (BufferedImage) null);
      ComponentSizer host = new ComponentSizer(pageView);
      // create a new tree node for the page
      this.currentPage = new SiteTree(pageView);
      DefaultMutableTreeNode pagesGroup = AppResources.projectTreePanel.getSelectedFolderNode();
      FolderNode pageNode = new FolderNode(this.currentPage);
      pagesGroup.add(pageNode);
      // The new node goes into the folder selected in the project tree panel and is selected after
      // the structure change is reported.
      notifyNodeStructureChanged((TreeNode) pagesGroup);
      AppResources.projectTreePanel.selectNode(pageNode);
      // refresh the state of the page for display on the host
      pageView.model.syncViewBounds();
      pageView.model.detach();
      host.updateVisibility(false);
      // disable the Undo & Redo menu items
      AppContext.ToolbarIcons.undoAction.setEnabled(false);
      AppContext.ToolbarIcons.redoAction.setEnabled(false);
      refreshChildren(pageView, elements, this.currentPage, null);
      AppResources.canvasScrollPane.setActiveArtboard(pageView.owner);
      this.currentPage.refresh();
      DocumentManager.host.selectSingle(pageView, true, true);
      // Storing right away writes the imported page to the work directory, so later loads find it
      // on disk.
      AppContext.templateManager.storePage(this.currentPage, this, false);
    } catch (Exception x) { x.printStackTrace(); }
  }

  /**
   * Returns what ItemList.toArray gives; the resources themselves are the live objects.
   */
  public final LayerTree[] getResources() {
    return this.resources.toArray();
  }

  /**
   * Looks up a resource by group index; callers such as findObject and copyChildren handle a null
   * result, but insertChild and refreshChildren use the result directly.
   */
  public final LayerTree getResource(short groupIndex) {
    return this.resources.findById(groupIndex);
  }

  /**
   * Removes the resource from the list and refreshes the panel. If a page is open, the page view
   * is selected and the first kind-16 element whose group equals the resource index has its view
   * flushed. The resource is disposed last.
   */
  public final void removeResource(LayerTree resource) {
    this.resources.remove(resource);
    AppResources.templateBrowserPanel.refreshTable();
    // hides the first resource holder on the current page that shows the removed resource
    if (this.currentPage != null) {
      DocumentManager.host.selectSingle(this.currentPage.view, true, true);
      ComponentModelList elements = this.currentPage.getAllElements();
      ActionSettings object;
      for (int i = 0; i < elements.size; i++) {
        if ((object = elements.get(i).getItemType(code1)).kind == 16 && object.group == resource.index) {
          AppContext.arrangeActions.flushNode(elements.get(i).view, true, true);
          break;
        }
      }
    }
    resource.dispose();
  }

  /**
   * Matches the given text against each resource's id field, not its label.
   */
  public final boolean hasResourceNamed(String resourceName) {
    for (int i = 0; i < this.resources.count; i++) {
      if (this.resources.get(i).id.equals(resourceName)) return true; }
    return false;
  }

  // generic search - can locate pages, resource items and page children
  public final ComponentModel findObject(ActionSettings object) {
    // Null and matchesNone keys give null. Kind 0 keys are looked up among all pages. Other keys
    // with a group and a kind other than 16 go to that resource. Everything else, holders
    // included, is looked up on the open page only.
    if (object == null || object.matchesNone()) return null;
    ComponentModel objectState;
    if (object.kind == 0) {        // the object is a page view - search through pages
      Object pd;
      FolderNode pgd;
      for (Enumeration pds = this.pageRoot.postorderEnumeration(); pds.hasMoreElements();) {
        if ((pd = pds.nextElement()) instanceof FolderNode) {
          objectState = (pgd = (FolderNode) pd).page.view.model;
          if (objectState.getItemType(code1).matches(object)) return objectState;
        }
      }
    } else
    if (object.group >= 0 && object.kind != 16) {          // the object is an item in the resource table
      LayerTree resource;
      if ((resource = getResource(object.group)) != null) return resource.findItem(object);
    } else {                  // the object is a child of a page
      if (this.currentPage != null) return this.currentPage.findElement(object);
    }
    return null;
  }

  /**
   * Finds the object's parent. A resource item hosted inside the resource is resolved through the
   * resource. An item whose host key (code2) is kind 16 or 20 is looked up on the open page by
   * that key. Page objects use the open page's parent lookup. Returns null otherwise.
   */
  public final ComponentModel findLinkedObject(ComponentModel object) {
    ActionSettings objectActions = object.getItemType(code1),
                   hostActions = object.getItemType(code2);
    if (objectActions.group >= 0 && objectActions.kind != 16) {                // item is owned by a resource
      if (hostActions.kind != 16 && hostActions.kind != 20) {
        LayerTree resource;
        if ((resource = this.resources.findById(objectActions.group)) != null) {
          return resource.parentOf(object); }
      } else {
        if (this.currentPage != null)
          return this.currentPage.findElement(hostActions);
      }
    } else {
      if (this.currentPage != null) return this.currentPage.getParentElement(object);
    }
    return null;
  }

  /**
   * Returns null when no container exists for the object's key, for example a page object while no
   * page is open.
   */
  public final ComponentModelList getSubtree(ComponentModel objectState) {
    Undoable container;
    if ((container = getContainer(objectState.getItemType(code1), false)) != null)
      return container.childrenOf(objectState);
    else return null;
  }

  // returns an index higher than all page indices in use
  public final short nextPageIndex() {
    // Returns one more than the highest layer in use: pages on layers 0, 2 and 5 give 6. An empty
    // tree gives 0.
    short generated = 0, page;
    Object pgd;
    FolderNode pageNode;
    for (Enumeration pageNodes = this.pageRoot.postorderEnumeration(); pageNodes.hasMoreElements();) {
      if ((pgd = pageNodes.nextElement()) instanceof FolderNode) {
        pageNode = (FolderNode) pgd;
        if ((page = pageNode.page.getSelectedElement().layer) >= generated) {
          generated = (short) (page + 1); }
      }
    }
    return generated;
  }

  // returns the first unused page name which starts with the standard (localized) name and a zero-based incremental number suffix
  public final String nextPageName() {
    // Appends 0, 1, 2 and so on to the localized base name until isPageNameFree accepts it: with
    // <base>0 and <base>1 taken, the result is <base>2.
    short id = 0;
    String name = new StringBuffer(String.valueOf(StringTable14.values[4])).append(id).toString();
    while (!isPageNameFree(name)) {
      name = new StringBuffer(String.valueOf(StringTable14.values[4])).append(++id).toString();
    }
    return name;
  }

  // used by the default name generating routine
  private boolean isPageNameFree(String name) {
    Object pgd;
    FolderNode pageNode;
    for (Enumeration pageNodes = this.pageRoot.postorderEnumeration(); pageNodes.hasMoreElements();) {
      if ((pgd = pageNodes.nextElement()) instanceof FolderNode) {
        pageNode = (FolderNode) pgd;
        if (pageNode.page.view.model.getString(code3).equals(name)) return false; }
    }
    return true;
  }

  public final ElementView createPage() {
    // New pages get a 600 x 400 viewport, the next free name and an index one above all those in
    // use.
    Dimension viewportSize = new Dimension(600, 400);
    return createPageWith(viewportSize, nextPageName(), nextPageIndex());
  }

  /**
   * Creates an empty page and makes it current. The open page is stored first. The new page's node
   * goes into the selected folder, it is framed on the canvas and selected, and the first page
   * ever created becomes the start page.
   */
  public final ElementView createPageWith(Dimension viewportSize, String pageName, short objectIndex) {
    // if the current page exists, unload
    closeCurrentPage();
    // create the model and view for the new page
    ComponentModel objectState = AppContext.elementFactory.createElement((byte) 0,
      new ActionSettings((byte) 0, objectIndex, objectIndex, (short) -1),
      new ActionSettings(false), pageName, new Rectangle(0, 0, viewportSize.width, viewportSize.height));
    PageView pageView = (PageView) AppContext.elementFactory.createRenderer(objectState, (BufferedImage) null);
    this.currentPage = new SiteTree(pageView);
    // lastPage is set immediately so that a later refreshViews can reopen the new page even if no
    // closeCurrentPage runs before then.
    this.lastPage = this.currentPage;
    this.currentPage.refresh();
    // create a new tree node for the page
    DefaultMutableTreeNode pagesGroup = AppResources.projectTreePanel.getSelectedFolderNode();
    FolderNode pageNode = new FolderNode(this.currentPage);
    pagesGroup.add(pageNode);
    notifyNodeStructureChanged((TreeNode) pagesGroup);
    AppResources.projectTreePanel.selectNode(pageNode);
    // refresh the state of the page for display on the host
    ComponentSizer host = new ComponentSizer(pageView);
    // The artboard is set before the model's bounds are synced and detached, and the host's
    // visibility is updated after.
    AppResources.canvasScrollPane.setActiveArtboard(host);
    objectState.syncViewBounds();
    objectState.detach();
    host.updateVisibility(false);
    DocumentManager.host.selectSingle(pageView, true, true);
    // disable the Undo & Redo menu items
    AppContext.ToolbarIcons.undoAction.setEnabled(false);
    AppContext.ToolbarIcons.redoAction.setEnabled(false);
    // save the first-created page index as the start document page
    if (this.settings.startPageId == -1) this.settings.startPageId = objectIndex;
    return pageView;
  }

  /**
   * Installs an already built page with the given elements. The elements are pasted through
   * copyChildren, which assigns new slots and unique names, before the page gets a tree node and
   * is shown on the canvas.
   */
  public final void openPageWithView(SiteTree page, ComponentModelList elements, ElementView view) {
    // if the current page exists, unload
    closeCurrentPage();
    this.currentPage = page;
    ItemPlacement placement;
    (placement = copyChildren(elements, elements.selectSorted(false), page.view, false, null)).release();
    this.currentPage.refresh();
    // create a new tree node for the page
    DefaultMutableTreeNode pagesGroup = AppResources.projectTreePanel.getSelectedFolderNode();
    FolderNode pageNode = new FolderNode(this.currentPage);
    pagesGroup.add(pageNode);
    notifyNodeStructureChanged((TreeNode) pagesGroup);
    // The root is reported as changed as well, so its label is redrawn after the new node is
    // added.
    pageModel.nodeChanged(pageRoot);
    AppResources.canvasScrollPane.setActiveArtboard(view.owner);
    view.model.syncViewBounds();
    view.model.detach();
    view.owner.updateVisibility(false);
    AppResources.projectTreePanel.selectNode(pageNode);
    DocumentManager.host.selectSingle(view, true, true);
    // disable the Undo & Redo menu items
    AppContext.ToolbarIcons.undoAction.setEnabled(false);
    AppContext.ToolbarIcons.redoAction.setEnabled(false);
    // When no start page exists yet, the slot of the opened page's own key becomes the start page
    // id.
    if (this.settings.startPageId == -1)
      this.settings.startPageId = view.model.getItemType(code1).slot;
  }

  // removes a node from the file tree
  public final void removeNode(DefaultMutableTreeNode node) {
    // Only the tree changes: files on disk are left in place, unlike deleteNode.
    MutableTreeNode parent;
    (parent = (MutableTreeNode) node.getParent()).remove(node);
    this.fileModel.nodeStructureChanged(parent);
  }

  // deletes all files in the selected file group and its sub-folders and removes the group from the file tree
  public final void deleteNode(DefaultMutableTreeNode node) {
    // Files of all descendants are deleted from disk before the node is detached. The given node
    // itself is only removed from the tree, even when it is a file node.
    deleteFilesUnder(node);
    MutableTreeNode parent;
    (parent = (MutableTreeNode) node.getParent()).remove(node);
    this.fileModel.nodeStructureChanged(parent);
  }

  // deletes the files held by the node's children, recursing into sub-folders
  private void deleteFilesUnder(DefaultMutableTreeNode node) {
    Object o;
    DefaultMutableTreeNode child;
    for (Enumeration e = node.children(); e.hasMoreElements();) {
      // the project's copy of each child's file (a FileNode) is deleted from disk. Every other
      // child is treated as a folder and searched.
      if ((o = (child = (DefaultMutableTreeNode) e.nextElement()).getUserObject()) instanceof FileNode)
        ((FileNode) o).file.delete();
      else deleteFilesUnder(child); }            // this is a folder - will be deleted from the tree...
  }

  // removes a page group from the page tree together with its pages
  public final void removePagesNode(DefaultMutableTreeNode node) {
    // All pages under the group are removed through removePage (without node removal), then the
    // group node is detached in one step and the page model is told.
    removePagesUnder(node);
    MutableTreeNode parent;
    (parent = (MutableTreeNode) node.getParent()).remove(node);
    this.pageModel.nodeStructureChanged(parent);
  }

  // deletes all pages stored in the selected page group
  private void removePagesUnder(DefaultMutableTreeNode node) {
    Object o;
    // A page node is removed as a page; any other tree node is searched as a sub-folder, so pages
    // in nested folders are removed too.
    for (Enumeration e = node.children(); e.hasMoreElements();) {
      if ((o = e.nextElement()) instanceof FolderNode)
        removePage(((FolderNode) o).page, false);
      else                                                
      if (o instanceof DefaultMutableTreeNode)
        // this is a sub-folder; search recursively to delete all pages
        removePagesUnder((DefaultMutableTreeNode) o);
    }
  }

  /**
   * Deletes a page and everything stored for it. The page is deactivated if open and its node
   * optionally removed. Its file tags and scripts are dropped, its files in the work directory are
   * deleted and its contents cleared. If it was the start page, another page takes that role.
   */
  public final void removePage(SiteTree page, boolean removeNode) {
    // Whether this is the start page is worked out before anything is cleared, since page.clear
    // may change what getSelectedElement returns.
    boolean startPage = page.getSelectedElement().slot == this.settings.startPageId;
    // deactivate the page if it is open
    if (this.currentPage == page) {
      // Unlike closeCurrentPage, the page is not stored: its state is about to be deleted, so only
      // the UI is released.
      DocumentManager.host.clearNodes(true, false, false);
      AppContext.ToolbarIcons.undoAction.setEnabled(false);
      AppContext.ToolbarIcons.redoAction.setEnabled(false);
      AppResources.canvasScrollPane.setActiveArtboard((ComponentSizer) null);
      this.currentPage = null;
    }
    if (removeNode) {
      FolderNode pageNode;
      MutableTreeNode parent;
      (parent = (MutableTreeNode) (pageNode = page.tree).getParent()).remove(pageNode);
      pageModel.nodeStructureChanged(parent);
    }
    // remove the file mappings and scripts of the page
    short pageIndex = page.getSelectedElement().layer;
    ActionSettings storedPageTag;
    String pageTag;
    for (Enumeration keys = this.pageFiles.keys(); keys.hasMoreElements();) {
      pageTag = (String) keys.nextElement();
      storedPageTag = new ActionSettings(pageTag);
      if (storedPageTag.layer == pageIndex) this.pageFiles.remove(pageTag);
    }
    for (Enumeration keys = this.scripts.keys(); keys.hasMoreElements();) {
      pageTag = (String) keys.nextElement();
      storedPageTag = new ActionSettings(pageTag);
      if (storedPageTag.layer == pageIndex) this.scripts.remove(pageTag);
    }
    // The selected element's string form names the page files: "<tag>.page" and "<tag>.page.jpg"
    // in the work directory. The page's data file goes under prev/pages and "<slot>_size.html"
    // under prev/scripts (slot 3 gives "3_size.html").
    String fileName = page.getSelectedElement().toString();
    File pageFile = new File(this.workDir, new StringBuffer(fileName).append(".page").toString());
    if (pageFile.exists()) pageFile.delete();
    pageFile = new File(this.workDir, new StringBuffer(fileName).append(".page.jpg").toString());
    if (pageFile.exists()) pageFile.delete();
    pageFile = new File(this.workDir, "prev");
    File scriptedFile = new File(new File(pageFile, "pages"), page.getDataFileName());
    if (scriptedFile.exists()) scriptedFile.delete();
    scriptedFile = new File(new File(pageFile, "scripts"), new StringBuffer(String.valueOf(page.getSelectedElement().slot)).append("_size.html").toString());
    if (scriptedFile.exists()) scriptedFile.delete();
    page.clear();
    // select the first page as the start page if the start page has been removed
    if (startPage) {
      // The first page in postorder becomes the new start page, and its node is redrawn; with no
      // pages left, startPageId returns to -1.
      page = getFirstPage();
      if (page != null) {
        this.settings.startPageId = page.getSelectedElement().slot;
        this.pageModel.nodeChanged(page.tree);
      } else this.settings.startPageId = -1;
    }
    System.gc();
  }

  /**
   * Counts page nodes in all folders of the page tree.
   */
  public final int countPages() {
    int count = 0;
    Object o;
    for (Enumeration pageNodes = this.pageRoot.postorderEnumeration(); pageNodes.hasMoreElements();)
      if ((o = pageNodes.nextElement()) instanceof FolderNode) count++;
    return count;
  }

  // informs the page model that the node has changed
  public final void notifyNodeChanged(TreeNode node) {
    // This and the next method report to the page model; notifyFileStructureChanged reports to the
    // file model.
    pageModel.nodeChanged(node);
  }

  public final void notifyNodeStructureChanged(TreeNode node) {
    pageModel.nodeStructureChanged(node);
  }

  public final void notifyFileStructureChanged(TreeNode node) {
    fileModel.nodeStructureChanged(node);
  }

  // inserts a table whose cells are filled with the given texts
  public final ElementView insertTable(ElementView host, Rectangle bounds, String[][] cellTexts) {
    // Inserts a table filled with text, recorded as one undo edit. rows is cellTexts.length and
    // columns the length of row 0, and each cell gets a zero border. With a 300 x 200 table and 3
    // x 4 texts, every cell is 100 x 50.
    InsertUndoableEdit edit = new InsertUndoableEdit(host);
    ActionSettings actionTable = host.model.getItemType(code1);
    Undoable container;
    // The container is the page or, for hosts inside a resource, that resource; the table (kind
    // 22) is created there with the host's key as its parent.
    ComponentModel table = (container = getContainer(actionTable, false)).createItem((byte) 22, actionTable, bounds);
    edit.addItem(table, true, true);
    ElementView tableView = AppContext.elementFactory.createRenderer(table, (BufferedImage) null);
    ComponentSizer tableHost = new ComponentSizer(tableView);
    container.attach(tableView, host);
    host.insertInto(tableHost, tableView, 0);
    table.syncViewBounds();
    table.detach();
    int rows = cellTexts.length;
    int columns = cellTexts[0].length;
    int cellWidth = Math.round(table.getInt(WIDTH) / columns);
    int cellHeight = Math.round(table.getInt(HEIGHT) / rows);
    for (int i = 0; i < rows; i++) {
      for (int j = 0; j < columns; j++) {
        Rectangle cellBounds = new Rectangle(j * cellWidth, i * cellHeight, cellWidth, cellHeight);
        ComponentModel cell;
        (cell = createCellWithBorder(container, table, i, j, new CellInsets(0, 0, 0, 0), cellBounds))
          .getDocument(code83).setText(cellTexts[i][j]);
        edit.addItem(cell, false, true);
      }
    }
    AppContext.arrangeActions.insertInto(host.model, tableView.model, 0);
    AppContext.viewModeController.setMode((byte) 0);
    DocumentManager.host.selectSingle(tableView, true, true);
    // The finished edit goes onto the open page's undo stack, and DocumentManager.view is cleared
    // so a chosen resource is not reused by the next insert.
    this.currentPage.addEdit(edit);
    DocumentManager.view = null;
    return tableView;
  }

  // inserts a new object of the given kind into the host component
  public final ElementView insertObject(byte kind, ElementView host, Rectangle bounds, CachedImage source) {
    // Creates one object of the given kind in the host and records it as one undo edit. Kind 16
    // places a resource holder; a GIF picture may become a tabbed object with one picture per
    // frame; kind 22 asks for table dimensions. Returns null only when the table dialog is
    // cancelled.
    InsertUndoableEdit edit = new InsertUndoableEdit(host);
    ActionSettings actionTable = host.model.getItemType(code1);
    ElementView objectView;
    if (kind == 16) {
      // DocumentManager.view holds a resource chosen for insertion. When present, the holder takes
      // that resource's index and, if valid, its bounds, and the resource's items are rebuilt
      // inside it.
      if (DocumentManager.view != null) {
        short index = DocumentManager.view.index;
        if (DocumentManager.view.isValidBounds()) bounds.setBounds(DocumentManager.view.bounds);
        ComponentModel object;
        (object = this.currentPage.createItem(kind, actionTable, bounds)).getItemType(code1).group = index;
        edit.addItem(object, true, true);
        objectView = AppContext.elementFactory.createRenderer(object, (BufferedImage) null);
        ComponentSizer objectHost = new ComponentSizer(objectView);
        this.currentPage.attach(objectView, host);
        host.insertInto(objectHost, objectView, 0);
        object.syncViewBounds();
        object.detach();
        refreshChildren(objectView, DocumentManager.view.sortedItems(), DocumentManager.view, edit);
        DocumentManager.view = null;
      } else {
        // Without a chosen resource, a new empty resource with a generated name and the next id is
        // registered, and the holder points to it.
        short index = this.resources.nextId();
        registerResource(new LayerTree(this.resources.nextUniqueName(), index, bounds));
        ComponentModel object;
        (object = this.currentPage.createItem(kind, actionTable, bounds)).getItemType(code1).group = index;
        edit.addItem(object, true, true);
        objectView = AppContext.elementFactory.createRenderer(object, (BufferedImage) null);
        ComponentSizer objectHost = new ComponentSizer(objectView);
        this.currentPage.attach(objectView, host);
        host.insertInto(objectHost, objectView, 0);
        object.syncViewBounds();
        object.detach();
      }
    } else {
      Undoable container = getContainer(actionTable, false);
      GifDecoder decoder = null;
      // GIF decoding is tried only when extended features are enabled, for kind 5 with a source
      // whose name ends in ".gif" in any letter case. A decoding failure falls back to the plain
      // picture path.
      if (AppConfig.isExtendedEnabled() && kind == 5 && source != null && source.file.getName().toLowerCase().endsWith(".gif")) {
        try {
          (decoder = new GifDecoder()).read(source.file.getPath());
        } catch (Exception x) {
          x.printStackTrace();
          decoder = null;
        }
      }
      // Only a GIF with more than one frame triggers the question, and only a Yes answer turns the
      // picture into a tabbed object of kind 4.
      if (decoder != null && decoder.frameCount > 1 && JOptionPane.showConfirmDialog(AppResources.mainWindow,
          DemoDialogs.messages[19], DemoDialogs.titles[19], JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
        // the animated picture becomes a tabbed object with one picture per frame
        kind = 4;
        bounds.setSize(decoder.getFrameSize());
        ComponentModel object = container.createItem((byte) 4, actionTable, bounds);
        edit.addItem(object, true, true);
        objectView = AppContext.elementFactory.createRenderer(object, (BufferedImage) null);
        ComponentSizer objectHost = new ComponentSizer(objectView);
        container.attach(objectView, host);
        host.insertInto(objectHost, objectView, 0);
        object.syncViewBounds();
        object.detach();
        try {
          String name = source.file.getName();
          // Drops the four-character ".gif" extension: "anim.gif" yields frame files "anim_0.jpg",
          // "anim_1.jpg" and so on in the work directory.
          String baseName = name.substring(0, name.length() - 4);
          for (int i = 0; i < decoder.frameCount; i++) {
            ComponentModel tab;
            (tab = createIndexedChild(container, object, i)).setIntProperty(FRAME_DELAY, decoder.getDelay(i));
            edit.addItem(tab, false, true);
            BufferedImage frame = decoder.getFrame(i);
            // Each frame is drawn over a white fill in a compatible image, so transparent pixels
            // come out white in the JPEG.
            BufferedImage image = AppResources.mainWindow.graphicsConfig.createCompatibleImage(frame.getWidth(), frame.getHeight());
            Graphics2D graphics = image.createGraphics();
            graphics.setPaint(Color.white);
            graphics.fill(new Rectangle(0, 0, frame.getWidth(), frame.getHeight()));
            graphics.drawImage(frame, 0, 0, null);
            graphics.dispose();
            File file = new File(this.workDir,
              new StringBuffer(String.valueOf(baseName)).append("_").append(i).append(".jpg").toString());
            // Opened with append false, so a frame file left from an earlier insert is
            // overwritten; the finally block closes the stream even when encoding fails.
            BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(file, false));
            try {
              JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(stream);
              JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(image);
              // JPEG quality 0.5 is applied through the encoder's default parameters for this
              // image.
              param.setQuality(0.5F, false);
              encoder.setJPEGEncodeParam(param);
              encoder.encode(image);
            } finally {
              stream.close();
            }
            ComponentModel picture;
            (picture = container.createItem((byte) 5, tab.getItemType(code1), new Rectangle(image.getWidth(), image.getHeight())))
              .setProperty(code84, file.getName());
            ElementView pictureView = AppContext.elementFactory.createRenderer(picture, image);
            container.attach(pictureView, tab.view);
            tab.view.insertInto(new ComponentSizer(pictureView), pictureView, 0);
            picture.syncViewBounds();
            picture.detach();
            edit.addItem(picture, false, true);
          }
        } catch (Exception x) { x.printStackTrace(); }
        // code52 holds the tab count; insertChild raises it by one for each tab added later.
        // code51 is set to 0 here and in the single-tab case.
        object.setIntProperty(code52, decoder.frameCount);
        object.setIntProperty(code51, 0);
      } else {
        boolean proceed = true;
        int rows = 0;
        int columns = 0;
        CellInsets border = null;
        // The table dialog supplies rows, columns and the cell border; if it is cancelled, the
        // mode is reset and null is returned before anything is created.
        if (kind == 22) {
          SpinnerDialog2 dialog;
          (dialog = SpinnerDialog2.getInstance()).show();
          if (dialog.accepted) {
            rows = dialog.getRows();
            columns = dialog.getColumns();
            border = dialog.getRange();
          } else proceed = false;
        }
        if (!proceed) {
          AppContext.viewModeController.setMode((byte) 0);
          return null;
        }
        ComponentModel object = container.createItem(kind, actionTable, bounds);
        edit.addItem(object, true, true);
        BufferedImage image = null;
        // For a plain picture, the decoded image goes to the renderer and code84 keeps the
        // source's full path.
        if (source != null) {
          image = source.original;
          object.setProperty(code84, source.file.getPath());
        }
        objectView = AppContext.elementFactory.createRenderer(object, image);
        ComponentSizer objectHost = new ComponentSizer(objectView);
        container.attach(objectView, host);
        host.insertInto(objectHost, objectView, 0);
        object.syncViewBounds();
        object.detach();
        // A kind-7 object starts with one handle of type 0, and code59 is set true, the same flag
        // insertChild sets when a type-0 handle is added.
        if (kind == 7) {
          edit.addItem(createTypedChild(container, object, (byte) 0), false, true);
          object.setBooleanProperty(code59, true);
          object.setByteProperty(code63, (byte) 0);
        } else if (kind == 4) {
          edit.addItem(createIndexedChild(container, object, 0), false, true);
          object.setIntProperty(code52, 1);
          object.setIntProperty(code51, 0);
        } else if (kind == 22) {
          // The last column and row absorb the remainder: with a cell width of 100 and bounds 305
          // wide over three columns, the third cell starts at x = 200 and is 105 wide.
          int cellWidth = Math.round(object.getInt(WIDTH) / columns);
          int cellHeight = Math.round(object.getInt(HEIGHT) / rows);
          for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
              int x = j * cellWidth;
              int y = i * cellHeight;
              // the last row and column take the remaining space
              int width = j == columns - 1 ? bounds.width - x : cellWidth;
              int height = i == rows - 1 ? bounds.height - y : cellHeight;
              edit.addItem(createCellWithBorder(container, object, i, j, border, new Rectangle(x, y, width, height)), false, true);
            }
          }
        }
      }
    }
    // Common tail for every branch: the host's links are copied to the new object, the editor
    // returns to mode 0, the object is selected and the edit is pushed onto the page's undo stack.
    AppContext.arrangeActions.insertInto(host.model, objectView.model, 0);
    AppContext.viewModeController.setMode((byte) 0);
    DocumentManager.host.selectSingle(objectView, true, true);
    this.currentPage.addEdit(edit);
    DocumentManager.view = null;
    // A new kind-3 object is switched to mode 1 right after insertion.
    if (kind == 3) {
      ((EditorPanel) objectView).setMode((byte) 1);
    }
    return objectView;
  }

  // this function is called when adding a component to the layout board
  public final ElementView insertChild(ComponentModel insertedObject, ElementView host) {
    // Inserts an existing model into the host. Holders (kind 16) are attached to the page and
    // filled from their resource; other kinds go into their container, with handles and tabs
    // registered in their special panels.
    ActionSettings actionTable = host.model.getItemType(code1);
    ElementView objectView;
    ComponentSizer objectHost;
    Undoable container;
    byte kind;
    if ((kind = insertedObject.getKind()) == 16) {
      objectView = AppContext.elementFactory.createRenderer(insertedObject, (BufferedImage) null);
      objectHost = new ComponentSizer(objectView);
      this.currentPage.attach(objectView, host);
      host.insertInto(objectHost, objectView, 0);
      insertedObject.syncViewBounds();
      insertedObject.detach();
      LayerTree resource;
      // The resource is looked up without a null check, so a holder must point to a registered
      // resource before it is inserted.
      if ((resource = getResource(insertedObject.getItemType(code1).group)).hasChildren())
        refreshChildren(objectView, resource.sortedItems(), resource, null);
    }
    else {
      container = getContainer(actionTable, false);
      objectView = AppContext.elementFactory.createRenderer(insertedObject, (BufferedImage) null);
      container.attach(objectView, host);
      if (kind == 15) {
        // The handle type in code64 selects one of four host flags, code59 to code62 for types 0
        // to 3; other values set none, but the handle is still added.
        switch (insertedObject.getByte(code64)) {
          case 0 : host.model.setBooleanProperty(code59, true); break;
          case 1 : host.model.setBooleanProperty(code60, true); break;
          case 2 : host.model.setBooleanProperty(code61, true); break;
          case 3 : host.model.setBooleanProperty(code62, true); break;
          default: break;
        }
        ((HandleLayerPanel) host).addHandle((ContextMenuListener) objectView, insertedObject.getByte(code64));
      }
      else
      if (kind == 14) {
        ((TabbedPanel) host).addTab((ComboRenderer) objectView);
        // Each added tab raises the host's code52 count by one, for example from 2 to 3.
        int selected = host.model.getInt(code52);
        host.model.setIntProperty(code52, selected + 1);
      }
      else {
        host.insertInto(new ComponentSizer(objectView), objectView, 0);
      }
      insertedObject.syncViewBounds();
      insertedObject.detach();
      // Inserted kind-7 and kind-4 objects have their selection state (code63, or code52 and
      // code51) reset to 0.
      if      (kind == 7)  insertedObject.setByteProperty(code63, (byte) 0);
      else if (kind == 4) {
        insertedObject.setIntProperty(code52, 0);
        insertedObject.setIntProperty(code51, 0);
      }
    }
    AppContext.arrangeActions.insertInto(host.model, objectView.model, 0);     // copy the host's links to the inserted object
    return objectView;
  }

  /**
   * Returns true when any element of the open page is of kind 17, and false when none is or no
   * page is open.
   */
  public final boolean hasFormField() {
    ComponentModel pageChild;
    if (this.currentPage != null) {
      ComponentModelList pageElements = this.currentPage.getAllElements();
      for (int i = 0; i < pageElements.size; i++) {
        if ((pageChild = pageElements.get(i)).getKind() == 17)
          return true;
      }
      return false;
    } else return false;
  }

  /**
   * Objects with group >= 0 belong to that resource and others to the open page. With pageOnly
   * set, a kind-16 holder counts as a page object because the holder itself lives on the page.
   */
  private Undoable getContainer(ActionSettings targetTable, boolean pageOnly) {
    if (targetTable.group >= 0) {
      if (!pageOnly || targetTable.kind != 16)
        return getResource(targetTable.group);
      else
        return this.currentPage;
    }
    else return this.currentPage;
  }

  /**
   * Creates a kind-15 handle of the given type sized to the host with origin 0,0, and registers it
   * with the host's HandleLayerPanel. A null container is resolved from the host's key.
   */
  public final ComponentModel createTypedChild(Undoable container, ComponentModel hostObject, byte handleType) {
    ActionSettings parentKey = hostObject.getItemType(code1);
    Rectangle bounds = new Rectangle(hostObject.getBounds().getSize());
    if (container == null) container = getContainer(hostObject.getItemType(code1), false);
    ComponentModel objectState;
    (objectState = container.createItem((byte) 15, parentKey, bounds)).setByteProperty(code64, handleType);
    final ContextMenuListener handle = (ContextMenuListener) AppContext.elementFactory.createRenderer(objectState, (BufferedImage) null);
    final HandleLayerPanel handleLayer = (HandleLayerPanel) hostObject.view;
    container.attach(handle, handleLayer);
    handleLayer.addHandle(handle, handleType);
    handleLayer.model.syncViewBounds();
    objectState.detach();
    return objectState;
  }

  /**
   * Creates a kind-14 tab with its index in code53 and adds it to the host's TabbedPanel; the
   * host, not the tab, has its view bounds synced.
   */
  public final ComponentModel createIndexedChild(Undoable container, ComponentModel hostObject, int tabIndex) {
    ActionSettings parentKey = hostObject.getItemType(code1);
    Rectangle bounds = new Rectangle(hostObject.getBounds().getSize());
    if (container == null) container = getContainer(hostObject.getItemType(code1), false);
    ComponentModel objectState;
    (objectState = container.createItem((byte) 14, parentKey, bounds)).setIntProperty(code53, tabIndex);
    final ComboRenderer tab = (ComboRenderer) AppContext.elementFactory.createRenderer(objectState, (BufferedImage) null);
    final TabbedPanel tabPanel = (TabbedPanel) hostObject.view;
    container.attach(tab, tabPanel);
    tabPanel.addTab(tab);
    tabPanel.model.syncViewBounds();
    objectState.detach();
    return objectState;
  }

  /**
   * Creates a cell with a 1-pixel border on every side.
   */
  public final ComponentModel createCellChild(Undoable container, ComponentModel hostObject, int row, int column, Rectangle cellBounds) {
    return createCellWithBorder(container, hostObject, row, column, new CellInsets(1, 1, 1, 1), cellBounds);
  }

  /**
   * Creates a kind-23 cell with its row and column in code98 and a copy of the border in code99.
   * The host's code97 cursor records the full cell extent, then the cell's own bounds shrink by
   * the border: (0, 0, 100, 50) with a border of 1 becomes (1, 1, 98, 48).
   */
  public final ComponentModel createCellWithBorder(Undoable container, ComponentModel hostObject, int row, int column, CellInsets border, Rectangle cellBounds) {
    ActionSettings parentKey = hostObject.getItemType(code1);
    ComponentModel objectState;
    // the cursor's cell is set to the cell's extent
    hostObject.getCursor(code97).addCell(column, row, new Rectangle(cellBounds));
    if (container == null) container = getContainer(hostObject.getItemType(code1), false);
    (objectState = container.createItem((byte) 23, parentKey, cellBounds)).setProperty(code98, new IntPair(row, column));
    objectState.setProperty(code99, border.copy());
    // shrink the cell bounds to leave room for the border
    cellBounds.x += border.left;
    cellBounds.y += border.top;
    cellBounds.width -= (border.left + border.right);
    cellBounds.height -= (border.top + border.bottom);
    objectState.setBounds(cellBounds);
    final DragResizePanel cell = (DragResizePanel) AppContext.elementFactory.createRenderer(objectState, (BufferedImage) null);
    container.attach(cell, hostObject.view);
    hostObject.view.insertInto(new ComponentSizer(cell), cell, 0);
    cell.model.syncViewBounds();
    objectState.detach();
    return objectState;
  }

  // this routine is called when pasting a bunch of properly linked objects onto the page
  // it must properly reset the object container links and generate new object names
  public final ItemPlacement copyChildren(ComponentModelList sourceCopies, ComponentModelList sourceObjects, ElementView host, boolean makePackageItems, TrackedList xChanges) {
    // Pastes copies into the host, choosing the host's resource or the open page as container.
    // Nothing is pasted when that container is missing, and the returned placement is then empty.
    ItemPlacement placement = new ItemPlacement(sourceCopies.size);
    if (xChanges != null) xChanges.clear();
    ActionSettings actionTable = host.model.getItemType(code1);
    if (actionTable.group >= 0) {
      LayerTree resource;
      if ((resource = getResource(actionTable.group)) != null)
        copyTree(resource, sourceCopies, sourceObjects, host, makePackageItems, xChanges, placement);
    } else {
      if (currentPage != null)
        copyTree(currentPage, sourceCopies, sourceObjects, host, makePackageItems, xChanges, placement);
    }
    return placement;
  }

  /**
   * Pastes each top-level source object and, through copySubtree, its descendants. Kinds the host
   * cannot accept are skipped with their whole subtree. When all are placed, handle layers and tab
   * panels refresh their visibility and the top-level copies become the selection.
   */
  private void copyTree(Undoable container, ComponentModelList sourceCopies, ComponentModelList sourceObjects, ElementView host, boolean makePackageItems, TrackedList xChanges, ItemPlacement placement) {
    ComponentModel objectState;
    ActionSettings actionTable;
    ElementView object;
    ElementViewList children = new ElementViewList(sourceObjects.size);
    ComponentModelList copyChildren = new ComponentModelList(sourceObjects.size);
    for (int i = 0; i < sourceObjects.size; i++) {     // add all children of the current level to the source obj. list
      // The original key is copied before cloneObject assigns a new one, because copySubtree needs
      // the old key to find this object's children among sourceCopies.
      objectState = sourceObjects.get(i).copy();
      actionTable = objectState.getItemType(code1).copy();
      if (!host.model.canAccept(objectState.getKind())) continue;
      object = cloneObject(container, objectState, actionTable, host, makePackageItems, placement);
      if (xChanges != null) xChanges.addItem(objectState, true, true);
      children.add(object);
      // attach object to its host
      container.attach(object, host);
      // add the copy of the source object to the refresh list
      copyChildren.add(object.model);
      // set the action links
      linkCopy(actionTable, object, host, objectState);
      // recursively scan all lower levels
      copySubtree(container, actionTable, sourceCopies, copyChildren, object, makePackageItems, xChanges, placement);
    }
    // placement.items lists every pasted model, nested ones included, since copySubtree adds to
    // the same list.
    placement.items.addAll(copyChildren.toArray());
    byte kind;
    // Visibility of handle layers (kind 7) and tab panels (kind 4) is updated only after all their
    // handles and tabs exist.
    for (int i = 0; i < copyChildren.size; i++) {
      if ((kind = copyChildren.get(i).getKind()) == 7)
        ((HandleLayerPanel) copyChildren.get(i).view).updateVisibility();
      else
      if (kind == 4)
        ((TabbedPanel) copyChildren.get(i).view).updateVisibility();
    }
    DocumentManager.host.replaceNodes(children, true, true);
  }

  // recursively scans through the sub-tree of the converted object
  private void copySubtree(Undoable container, ActionSettings objectKey, ComponentModelList sourceCopies, ComponentModelList copyChildren, ElementView host, boolean makePackageItems, TrackedList xChanges, ItemPlacement placement) {
    // Children are found in sourceCopies by the parent's original key. Holders (kind 16 or 20) are
    // not copied this way: they show their resource's current items instead.
    if (objectKey.kind != 16 && objectKey.kind != 20) {
      ComponentModel objectState;
      ActionSettings actionTable;
      ElementView object;
      ComponentModelList properCopies = sourceCopies.selectMatching(objectKey, makePackageItems);
      for (int i = 0; i < properCopies.size; i++) {
        objectState = properCopies.get(i).copy();
        actionTable = objectState.getItemType(code1).copy();
        if (!host.model.canAccept(objectState.getKind())) continue;
        object = cloneObject(container, objectState, actionTable, host, makePackageItems, placement);
        if (xChanges != null) xChanges.addItem(objectState, false, true);
        container.attach(object, host);
        // add the copy of the source object to the refresh list
        copyChildren.add(object.model);
        // set the action links
        linkCopy(actionTable, object, host, objectState);
        // recursively scan all lower levels
        copySubtree(container, actionTable, sourceCopies, copyChildren, object, makePackageItems, xChanges, placement);
      }
      return;
    }
    // resource holders show the resource's own items
    LayerTree resource = getResource(objectKey.group);
    refreshChildren(host, resource.sortedItems(), resource, null);
  }

  /**
   * Gives the pasted model a new key from the container and records old → new in placement.map. It
   * points the model's host key at the host and replaces its name with one that is unique in the
   * container.
   */
  private ElementView cloneObject(Undoable container, ComponentModel pastedObject, ActionSettings actionTable, ElementView host, boolean makePackageItems, ItemPlacement placement) {
    // clone the object's item type settings
    ActionSettings oldActionTable = pastedObject.getItemType(code1).copy();
    ActionSettings newActionTable = container.nextSlot(actionTable.kind, actionTable.group);
    placement.map.put(oldActionTable, newActionTable);
    pastedObject.setProperty(code1, newActionTable);
    // copies placed into a resource holder refer to the resource
    ActionSettings hostTable;
    // Inside a holder, the host key is rewritten to kind 20 with slot equal to the group and layer
    // -1, so the object refers to the resource rather than to the holder on one page.
    if ((hostTable = host.model.getItemType(code1).copy()).kind == 16) {
      hostTable.kind = 20;
      hostTable.slot = hostTable.group;
      hostTable.layer = -1;
    }
    pastedObject.setProperty(code2, hostTable);
    // generate new name for the object if needed
    pastedObject.setProperty(code3, container.uniqueName(pastedObject.getString(code3)));
    // Package items get code6 set to 0; linkCopy uses code6 as the insertion index, so they are
    // placed first.
    if (makePackageItems) pastedObject.setIntProperty(code6, 0);
    return AppContext.elementFactory.createRenderer(pastedObject, (BufferedImage) null);
  }

  /**
   * Handles (kind 15) and tabs (kind 14) go into their host's special panel. Everything else is
   * inserted at the position totalExtent gives for the object's code6 index, and the host's links
   * are copied to it at that index.
   */
  private void linkCopy(ActionSettings actionTable, ElementView object, ElementView host, ComponentModel objectState) {
    // add the copy to window layer object's Handle Panel
    if (actionTable.kind == 15) {
      HandleLayerPanel handleLayer = (HandleLayerPanel) host;
      ContextMenuListener newHandle = (ContextMenuListener) object;
      handleLayer.addHandle(newHandle, newHandle.model.getByte(code64));
      newHandle.model.syncViewBounds();
      newHandle.model.detach();
      return;
    }
    // add the copy to tabbed panel object's TabPanel
    if (actionTable.kind == 14) {
      TabbedPanel tabPanel = (TabbedPanel) host;
      ComboRenderer newTab = (ComboRenderer) object;
      tabPanel.addTab(newTab);
      newTab.model.syncViewBounds();
      newTab.model.detach();
      return;
    }
    int index = objectState.getInt(code6);
    host.insertInto(new ComponentSizer(object), object, host.model.getOwner().totalExtent(index));
    objectState.syncViewBounds();
    objectState.detach();
    AppContext.arrangeActions.insertInto(host.model, object.model, index);
  }

  // checks whether the name is used by another page or by an object in the container of a selected object
  public final boolean isNameUsed(String name) {
    // For each selected node, a selected page is checked against the other pages' names, and every
    // node is checked against its own container with pageOnly set. The first clash returns true.
    ElementViewList selection = DocumentManager.host.nodes;
    ComponentModel currentPage = DocumentManager.host.activeNode.model;
    for (int i = 0; i < selection.count; i++) {
      if (selection.get(i).model.getKind() == 0 && isNameUsedBy(name, currentPage))
        return true;
      if (getContainer(selection.get(i).model.getItemType(code1), true).isNameTaken(name, currentPage))
        return true;
    }
    return false;
  }

  // checks whether a page other than exclPage has the given name
  public final boolean isNameUsedBy(String name, ComponentModel exclPage) {
    // Compares exact names across all folders; the page whose model is exclPage (by identity) is
    // skipped, and a null exclPage checks every page.
    ComponentModel pageState;
    FolderNode page;
    Object pd;
    for (Enumeration pds = this.pageRoot.preorderEnumeration(); pds.hasMoreElements();) {
      if ((pd = pds.nextElement()) instanceof FolderNode) {
        pageState = (page = (FolderNode) pd).page.view.model;
        if (pageState == exclPage) continue;
        if (pageState.getString(code3).equals(name)) return true;
      }
    }
    return false;
  }

  // checks if the current document holds any unsaved changes
  public final boolean hasUnsavedChanges() {
    // Reports changes when the open page's allVisible is true or any resource's hasTypedItems is
    // true.
    if (this.currentPage != null && this.currentPage.allVisible()) return true;
    for (int i = 0; i < this.resources.count; i++)
      if (this.resources.get(i).hasTypedItems()) return true;
    return false;
  }

  // stores and unloads the current page
  private void closeCurrentPage() {
    // The page is stored before it is cleared so that the saved copy still has its elements;
    // lastPage keeps it for refreshViews.
    if (this.currentPage != null) {
      this.lastPage = this.currentPage;
      AppContext.templateManager.storePage(this.currentPage, this, true);
      this.currentPage.clear();
      this.currentPage = null;
      System.gc();
    }
  }

  /**
   * Finds the page whose selected element's slot equals the index; an unknown index does nothing.
   */
  public final void openPageByIndex(int index, boolean quietly) {
    SiteTree[] pages = getPages();
    SiteTree pg;
    for (int i = 0; i < pages.length; i++) {
      if ((pg = pages[i]).getSelectedElement().slot == index) {
        openPage(pg, quietly);
        return;
      }
    }
  }

  /**
   * Opening the page already shown does nothing. With the second argument true, loading runs on a
   * new thread behind a progress dialog titled with the project and page names; otherwise it runs
   * on the calling thread.
   */
  public final void openPage(final SiteTree pageModel, boolean decompile) {
    try {
      // if the viewport shows the page that the user wants to open, return
      if (this.currentPage != pageModel) {
        if (decompile) {
          (new Thread() {
            private SiteTree page;

            {
              this.page = pageModel;
            }
            public final void run() {
              AppResources.progressDialog.show4(new StringBuffer(String.valueOf(Project.this.toString())).append(" - ").
                append(this.page.view.model.getString(code3)).toString(),
                ProgressTexts.names[9], "new.gif", true);
              openPageQuietlyOf(Project.this, this.page);
              AppResources.progressDialog.dismiss();
            }
          }).start();
        } else openPageQuietly(pageModel);
      }
    } catch (Exception x) { x.printStackTrace(); }
  }

  private void openPageQuietly(SiteTree pageModel) {
    // just load the page, do not notify the progress monitor
    showPage(pageModel, null);
  }

  // loads the page elements, from the file if none are given
  private void showPage(SiteTree pageModel, ComponentModelList decompiledModel) {
    // Order matters: the old page is stored and the artboard detached before the new page view is
    // synced and its children rebuilt. The artboard is set and the page selected only afterwards,
    // so the canvas shows the finished page.
    try {
      // if the current page exists, unload
      closeCurrentPage();
      AppResources.canvasScrollPane.setActiveArtboard((ComponentSizer) null);
      this.currentPage = pageModel;
      ElementView pageViewState = this.currentPage.view;
      pageViewState.model.syncViewBounds();
      pageViewState.model.detach();
      pageViewState.owner.updateVisibility(false);
      // disable the Undo & Redo menu items
      AppContext.ToolbarIcons.undoAction.setEnabled(false);
      AppContext.ToolbarIcons.redoAction.setEnabled(false);
      // A null element list means the page's objects are read from its stored file; insertTemplate
      // passes the list it already loaded.
      if (decompiledModel == null) decompiledModel = AppContext.projectLoader.loadPageObjects(pageModel, this);
      refreshChildren(pageModel.view, decompiledModel, this.currentPage, null);
      AppResources.canvasScrollPane.setActiveArtboard(pageViewState.owner);
      this.currentPage.refresh();
      DocumentManager.host.selectSingle(pageViewState, true, true);
    } catch (Exception x) { x.printStackTrace(); }
  }

  // rebuilds the child views of the host from the sorted objects, recursing into the children
  private void refreshChildren(ElementView host, ComponentModelList sortedObjects, Undoable parentContainer, InsertUndoableEdit xChanges) {
    // Rebuilds, recursively, the views of the host's direct children, found in sortedObjects by
    // the host's key. Children that refer to a missing resource are skipped. When an edit is
    // given, every rebuilt child is also added to it.
    ComponentModelList children = sortedObjects.selectMatching(host.model.getItemType(code1), true);
    ActionSettings actionTable;
    ElementView object;
    ComponentSizer objectOwner;
    byte kind;
    for (int i = 0; i < children.size; i++) {
      if ((actionTable = children.get(i).getItemType(code1)).group < 0 || getResource(actionTable.group) != null) {
        // An existing view is reused, so reopening a page does not create a second renderer for
        // the same model.
        object = (children.get(i).view != null) ? children.get(i).view : AppContext.elementFactory.createRenderer(children.get(i), (BufferedImage) null);
        // On a page, each child is attached through the page; inside a resource, only the view's
        // state is set from the resource's node for that key.
        if (parentContainer instanceof SiteTree) {
          parentContainer.attach(object, host);
        }
        else {
          object.state = ((LayerTree) parentContainer).findNode(children.get(i).getItemType(code1));
        }
        if ((kind = children.get(i).getKind()) == 15) {
          final HandleLayerPanel handleLayer = (HandleLayerPanel) host;
          final ContextMenuListener handle = (ContextMenuListener) object;
          handleLayer.addHandle(handle, handle.model.getByte(code64));
          handle.model.syncViewBounds();
          handle.model.detach();
        }
        else
        if (kind == 14) {
          final TabbedPanel tabPanel = (TabbedPanel) host;
          final ComboRenderer tab = (ComboRenderer) object;
          tabPanel.addTab(tab);
          tab.model.syncViewBounds();
          tab.model.detach();
        }
        else {
          // A reused view keeps its owner, deselected; a new view gets a new ComponentSizer before
          // insertion at index 0.
          if (object.owner != null) (objectOwner = object.owner).setSelected(false);
          else objectOwner = new ComponentSizer(object);
          host.insertInto(objectOwner, object, 0);
          children.get(i).syncViewBounds();
          children.get(i).detach();
        }
        if (xChanges != null)
          xChanges.addItem(children.get(i), false, true);
        // a resource holder shows the items of its resource
        if (actionTable.kind == 16) {
          LayerTree resource = getResource(actionTable.group);
          refreshChildren(object, resource.sortedItems(), resource, null);
        }
        else refreshChildren(object, sortedObjects, parentContainer, xChanges);
      }
    }
    AppContext.arrangeActions.clearLinks(host.model, false);
  }

  /**
   * Returns true only when a cached copy exists, the page image file exists, the bounds are equal,
   * and every property present in both models compares equal. Otherwise the cache is refreshed
   * with a new copy and false is returned. An invisible object gives false and leaves the cache
   * unchanged.
   */
  public final boolean isCacheValid(ComponentModel object, File pageImageFile) {
    if (!object.isEffectivelyVisible()) return false;
    ActionSettings actionTable = object.getItemType(code1);
    if (this.objectCache.containsKey(actionTable) && pageImageFile.exists()) {
      ComponentModel cached = (ComponentModel) this.objectCache.get(actionTable);
      boolean r = true;
      // check if bounds & other specifications match
      if (cached.getBounds().equals(object.getBounds())) {
        if (object.hasProperty(code83) && cached.hasProperty(code83))
          if (!object.getDocument(code83).equals(cached.getDocument(code83))) r = false;
        if (object.hasProperty(code86) && cached.hasProperty(code86))
          if (!object.getSelection(code86).equals(cached.getSelection(code86))) r = false;
        if (r) {
          Object key;
          // Only registered keys present on both models are compared, so a property present on
          // only one side does not invalidate the cache.
          for (Enumeration keys = AppContext.propertyRegistry.allKeys(); keys.hasMoreElements() && r;) {
            key = keys.nextElement();
            if (object.hasProperty(key) && cached.hasProperty(key))
              if (!object.getProperty(key).equals(cached.getProperty(key))) r = false;
          }
        }
      } else r = false;
      if (!r) {
        cached = object.copy();
        // The copy is given the same key instance used as the table key, so the cached model and
        // its entry stay consistent.
        cached.setProperty(code1, actionTable);
        this.objectCache.put(actionTable, cached);
      }
      return r;
    }
    ComponentModel cached = object.copy();
    cached.setProperty(code1, actionTable);
    this.objectCache.put(actionTable, cached);
    return false;
  }

  /**
   * Asks whether to save before closing and returns whether the project may close. When
   * unsubscribe is true, a successful close also releases the page, resources, tables and work
   * directory, and removes the document from DocumentManager and the document bar.
   */
  public final boolean confirmClose(boolean unsubscribe, boolean wasDemo) {
    boolean close = true;
    int confirmation;
    if ((confirmation = JOptionPane.showConfirmDialog(AppResources.mainWindow,
      DemoDialogs.messages[6].replace("#", toString()),
      toString(),
      JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE)) == JOptionPane.YES_OPTION) {
      Thread thread;
      // Yes saves and waits for the save thread. A cancelled file choice or a failed save keeps
      // the project open. No closes without saving.
      if ((thread = saveInBackground(false)) != null) {
        try { thread.join(); } catch (InterruptedException cx) { }
        // The save thread has finished when this check runs; if hasFile is still false, the
        // project stays open.
        if (!this.hasFile) close = false;
      } else close = false;
    } else
    if (confirmation == JOptionPane.CANCEL_OPTION || confirmation == JOptionPane.CLOSED_OPTION) close = false;
    if (close) {
      // ActionListDialog.showEmpty runs whenever close is true, also when unsubscribe is false.
      ActionListDialog.showEmpty();
      // With unsubscribe false, the caller only learns that closing is allowed; nothing is
      // released.
      if (unsubscribe) {
        if (isCurrent()) {
          DocumentManager.host.clearNodes(true, false, false);
          AppResources.projectTreePanel.setFolderTreeModel((DefaultTreeModel) null);
          AppResources.projectTreePanel.setItemTreeModel((DefaultTreeModel) null);
          AppResources.projectTreePanel.setFileTreeModel(null, false);
          AppContext.ToolbarIcons.undoAction.setEnabled(false);
          AppContext.ToolbarIcons.redoAction.setEnabled(false);
          // release the current page
          if (this.currentPage != null) {
            this.currentPage.clear();
            this.currentPage = null;
            AppResources.canvasScrollPane.setActiveArtboard((ComponentSizer) null);
          }
        }
        // dispose all resources
        for (int i = 0; i < this.resources.count; i++)
          this.resources.get(i).dispose();
        this.resources.clear();
        this.pageFiles.clear();
        this.pageRoot = null;
        this.pageModel = null;
        this.projectFile = null;
        this.settings = null;
        this.listeners.clear();
        AppContext.recentFiles.delete(workDir);
        DocumentManager.removeDocument(this);
        if (isCurrent()) {
          AppResources.templateBrowserPanel.setTemplateList(this.resources);
          AppResources.canvasScrollPane.setBackgroundColor(UIManager.getColor("control"));
          DocumentManager.setCurrentDocument(null);
        }
        System.gc();
        AppResources.documentBar.close(this, wasDemo);
        return close;
      }
    }
    return close;
  }

  /**
   * These static helpers give the anonymous Thread classes in insertTemplate and openPage access
   * to the current page and the private page-loading methods of a given project.
   */
  public static final SiteTree getCurrentPage(Project aProject) {
    return aProject.currentPage;
  }

  public static final void openPageOf(Project aProject, SiteTree targetPage, ComponentModelList sourceObjects) {
    aProject.showPage(targetPage, sourceObjects);
  }

  public static final void refreshChildrenOf(Project aProject, ElementView object, ComponentModelList sortedElements, Undoable container, InsertUndoableEdit xChanges) {
    aProject.refreshChildren(object, sortedElements, container, xChanges);
  }

  public static final void openPageQuietlyOf(Project aProject, SiteTree pg) {
    aProject.openPageQuietly(pg);
  }
}
