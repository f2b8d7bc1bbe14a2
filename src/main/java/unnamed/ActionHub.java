/*
 * Static slots for shared application objects: the data store, page list, search helper, and the
 * main window with its panels and toolbar.
 */
package unnamed;

public final class ActionHub
{
  public static DataStore store;
  public static PageList pageList;
  public static SearchHelper searchHelper;
  public static PatternPanel listing;
  public static LeftPanel leftPanel;
  public static RightPanel rightPanel;
  public static MainToolBar toolBar;
  public static MainFrame2 mainWindow;
}
