package unnamed;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;

/**
 * The local side of the FTP window: a folder tree beside the file table of the chosen folder, a
 * tool bar above (refresh, delete, rename, upload) and a status bar below.
 */
public final class SearchHelper extends JPanel
{
    private LocalFolderTree tree;
    private FileTable table;
    private JScrollPane treeScroll;
    private JScrollPane tableScroll;
    private JSplitPane splitPane;
    public StatusPanel statusBar;
    private File directory;

    public SearchHelper()
    {
        super(new BorderLayout());

        table = new FileTable();
        table.setBorder(BorderFactory.createEmptyBorder(2, 2, 0, 0));
        tree = new LocalFolderTree();
        tree.setBorder(BorderFactory.createEmptyBorder(2, 2, 0, 0));
        tableScroll = new JScrollPane(table);
        tableScroll.setBorder(BorderFactory.createEmptyBorder());
        treeScroll = new JScrollPane(tree);
        treeScroll.setBorder(BorderFactory.createEmptyBorder());

        JLabel treeHeaderLabel = new JLabel(FtpViewTexts.labels[2]);
        treeHeaderLabel.setBorder(BorderFactory.createEtchedBorder());
        JPanel treePanel = new JPanel(new BorderLayout());
        treePanel.add(treeHeaderLabel, BorderLayout.NORTH);
        treePanel.add(treeScroll, BorderLayout.CENTER);
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treePanel, tableScroll);
        statusBar = new StatusPanel();

        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        toolBar.setRollover(true);
        toolBar.add(SharedRefs.palette.copyAction);
        toolBar.add(SharedRefs.palette.deleteAction);
        toolBar.add(SharedRefs.palette.propertiesAction);
        toolBar.addSeparator();
        toolBar.add(SharedRefs.palette.uploadAction);

        add(toolBar, BorderLayout.NORTH);
        add(splitPane, BorderLayout.CENTER);
        add(statusBar, BorderLayout.SOUTH);
    }

    /**
     * Must run once the panel has its size. The first call also shows the file system roots; the
     * tree reports its selection to ActionHub.searchHelper, which is set only after construction.
     */
    public final void placeDivider()
    {
        splitPane.setDividerLocation(0.3);

        if (directory == null) {
            tree.loadRoots();
        }
    }

    /**
     * Shows the folder in the table; with selectInTree the tree follows to that folder too.
     */
    public final void showDirectory(File folder, boolean selectInTree)
    {
        directory = folder;
        table.showDirectory(folder);

        if (selectInTree) {
            tree.selectFile(folder);
        }
    }

    /**
     * Reads the shown folder again: its folders in the tree and its entries in the table.
     */
    public final void refresh()
    {
        if (directory != null) {
            tree.refresh();
            table.showDirectory(directory);
        }
    }

    public final File getDirectory()
    {
        return directory;
    }

    public final File[] getSelectedFiles()
    {
        FileTreeNode[] nodes = table.getSelectedFiles();

        if (nodes == null) {
            return new File[0];
        }

        File[] files = new File[nodes.length];
        for (int i = 0; i < nodes.length; i++) {
            files[i] = nodes[i].file;
        }
        return files;
    }

    /**
     * Deletes the selected entries after confirmation. A folder goes only when it is empty.
     */
    public final void deleteFiles()
    {
        File[] files = getSelectedFiles();

        if (files.length > 0 && JOptionPane.showConfirmDialog(ActionHub.mainWindow, FtpDeleteTexts.texts[0],
                SharedRefs.project.getValue(2), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION) {
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
            refresh();
        }
    }

    /**
     * Renames the first selected entry, with the prompts of the remote rename.
     */
    public final void renameFile()
    {
        File[] files = getSelectedFiles();

        if (files.length == 0) {
            return;
        }

        String newName = JOptionPane.showInputDialog(ActionHub.mainWindow, SharedRefs.project.getKey(4), files[0].getName());

        if (newName != null) {
            if (files[0].renameTo(new File(files[0].getParentFile(), newName))) {
                refresh();
            }
            else {
                JOptionPane.showMessageDialog(ActionHub.mainWindow, SharedRefs.project.getKey(5),
                        SharedRefs.project.getValue(5), JOptionPane.ERROR_MESSAGE);
            }
        }
    }
}
