package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.filechooser.FileSystemView;

/**
 * Folder browser of the images panel: a combo with the current folder and its ancestors, and the
 * folders and image files of that folder, from where images can be dragged onto pages or added to
 * the image browser. It answers the questions FileList, FileListModel and DirectoryLoader ask a
 * file chooser.
 */
public final class FolderRef extends JPanel implements ActionListener
{
  /**
   * The folder being shown.
   */
  public File directory;

  private FileSystemView fileSystemView;
  private ImageFileFilter filter;
  private FileListModel model;
  private FileList fileList;
  private DepthSource folders;
  private JComboBox folderCombo;
  private ImageButton upButton;
  private ImageButton refreshButton;
  private JPopupMenu popupMenu;
  private JMenuItem openItem;
  private JMenuItem addItem;
  private File popupFile;

  public FolderRef()
  {
    super(new BorderLayout());
    fileSystemView = FileSystemView.getFileSystemView();
    filter = new ImageFileFilter("");

    model = new FileListModel(fileSystemView, this);
    fileList = new FileList(fileSystemView, this);
    fileList.setModel(model);
    fileList.setCellRenderer(new FileCellRenderer(fileSystemView, fileList));

    folders = new DepthSource();
    folderCombo = new JComboBox(folders);
    folderCombo.setRenderer(new FileListCellRenderer(fileSystemView, folders));
    folderCombo.addActionListener(this);

    upButton = new ImageButton("arrow_up.gif", this);
    upButton.setToolTipText(CatalogueTexts.labels[14]);
    refreshButton = new ImageButton("refresh.gif", this);
    refreshButton.setToolTipText(CatalogueTexts.labels[15]);

    JToolBar toolBar = new JToolBar();
    toolBar.setFloatable(false);
    toolBar.setRollover(true);
    toolBar.add(upButton);
    toolBar.add(refreshButton);

    JPanel header = new JPanel(new BorderLayout(2, 0));
    header.add(toolBar, BorderLayout.WEST);
    header.add(folderCombo, BorderLayout.CENTER);

    openItem = new JMenuItem(CatalogueTexts.labels[16]);
    openItem.addActionListener(this);
    addItem = new JMenuItem(CatalogueTexts.labels[17], AppContext.IconLoader.loadIcon("addimages.gif"));
    addItem.addActionListener(this);
    popupMenu = new JPopupMenu();
    popupMenu.add(openItem);
    popupMenu.add(addItem);

    add(header, BorderLayout.NORTH);
    add(new JScrollPane(fileList), BorderLayout.CENTER);

    openFolder(fileSystemView.getDefaultDirectory());
  }

  public final boolean isFileHidingEnabled()
  {
    return true;
  }

  public final boolean isFileSelectionEnabled()
  {
    return true;
  }

  /**
   * Folders and image files are listed.
   */
  public final boolean accept(File file)
  {
    return filter.accept(file);
  }

  /**
   * The list drags through its own drag source, so Swing's drag support stays off.
   */
  public final boolean isDragEnabled()
  {
    return false;
  }

  public final void openFolder(File folder)
  {
    directory = folder;
    folders.setDirectory(folder);
    upButton.setEnabled(fileSystemView.getParentDirectory(folder) != null);
    model.reload(false);
  }

  /**
   * Shows the file's folder, waiting until it is listed, and selects the file there.
   */
  public final void selectFile(File file)
  {
    File parent = file.getParentFile();
    if (parent != null && !parent.equals(directory))
    {
      directory = parent;
      folders.setDirectory(parent);
      upButton.setEnabled(fileSystemView.getParentDirectory(parent) != null);
    }
    model.reload(true);

    int index = model.indexOf(file);
    if (index >= 0)
    {
      fileList.setSelectedIndex(index);
      fileList.ensureIndexIsVisible(index);
    }
  }

  /**
   * Only image files can be added to the image browser.
   */
  public final void showPopup(int x, int y, File file)
  {
    popupFile = file;
    addItem.setEnabled(!fileSystemView.isTraversable(file).booleanValue());
    popupMenu.show(fileList, x, y);
  }

  public final void actionPerformed(ActionEvent e)
  {
    if (e.getSource().equals(upButton))
    {
      File parent = fileSystemView.getParentDirectory(directory);
      if (parent != null)
        openFolder(parent);
    }
    else if (e.getSource().equals(refreshButton))
    {
      model.reload(false);
    }
    else if (e.getSource().equals(folderCombo))
    {
      // Setting the folder selects it in the combo as well; only a real change opens it.
      File folder = (File) folders.getSelectedItem();
      if (folder != null && !folder.equals(directory))
        openFolder(folder);
    }
    else if (e.getSource().equals(openItem))
    {
      // A folder is opened here; an image is added to the image browser and taken for insertion.
      if (fileSystemView.isTraversable(popupFile).booleanValue())
        openFolder(popupFile);
      else
        AppResources.helpTabs.topicTree.addImage(popupFile, true);
    }
    else if (e.getSource().equals(addItem))
    {
      AppResources.helpTabs.topicTree.addImage(popupFile, false);
    }
  }
}
