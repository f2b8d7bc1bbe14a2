/*
 * Builds one shared file chooser whose accessory panel lets the user gather image files into a
 * list, preview whichever file is selected, and then pass the gathered files on for loading. The
 * constructor reads its labels from a text section, routes every button to actionPerformed and
 * registers itself for the chooser's property changes. showChooser must run before any button
 * action, because it creates the list model and the file vector that actionPerformed edits. The
 * two are kept index-aligned: entry i of the model is the name of file i in the vector. Selection
 * changes reach propertyChange, which loads the image fully before showing it in the preview
 * panel.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;

public final class ImageChooser
     implements ActionListener, PropertyChangeListener
{
    // singleton
    private static ImageChooser instance;
    
    public JFileChooser chooser;
    private JButton addButton, addAllButton, deleteButton, okButton, cancelButton;
    private JList fileList;
    private DefaultListModel listModel;
    /**
     * Holds the File objects in the same order as the names in listModel, so one index removes
     * both. A fresh vector replaces it on each showChooser call.
     */
    private Vector selectedFiles;
    private ImageFileFilter fileFilter;
    private PreviewPanel previewPanel;

    /**
     * Creates the chooser on the first call and returns that same object on every later call.
     */
    public static final ImageChooser getInstance()
    {
        if(instance == null)
        {
            instance = new ImageChooser();
        }

        return instance;
    }

    private ImageChooser()
    {
        try
        {
            // one label per line, in the order used below
            BufferedReader in = AppContext.IconLoader.openSectionReader("#start chooser mcimage");

            // Six lines are read in turn: the filter description, the tooltips for add, add-all
            // and delete, and then the OK and Cancel texts.
            fileFilter = new ImageFileFilter(in.readLine());

            addButton = new JButton(AppContext.IconLoader.loadIcon("add.gif"));
            addButton.setToolTipText(in.readLine());

            addAllButton = new JButton(AppContext.IconLoader.loadIcon("addall.gif"));
            addAllButton.setToolTipText(in.readLine());

            deleteButton = new JButton(AppContext.IconLoader.loadIcon("delete_small.gif"));
            deleteButton.setToolTipText(in.readLine());

            okButton = new JButton(in.readLine());
            cancelButton = new JButton(in.readLine());

            in.close();
        }
        catch (Exception e) { e.printStackTrace(); }

        addButton.addActionListener(this);
        addAllButton.addActionListener(this);
        deleteButton.addActionListener(this);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);

        JToolBar selTools = new JToolBar(JToolBar.HORIZONTAL);

        selTools.setRollover(true);
        selTools.setFloatable(false);
        selTools.add(addButton);
        selTools.add(addAllButton);
        selTools.add(deleteButton);

        fileList = new JList();
        fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        JPanel pnl0 = new JPanel(new BorderLayout());
        pnl0.add(okButton, BorderLayout.WEST);
        pnl0.add(cancelButton, BorderLayout.EAST);

        pnl0.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));

        JPanel pnl1 = new JPanel(new BorderLayout());
        pnl1.add(selTools, BorderLayout.NORTH);
        pnl1.add(new JScrollPane(fileList), BorderLayout.CENTER);
        pnl1.add(pnl0, BorderLayout.SOUTH);

        pnl1.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 0));

        previewPanel = new PreviewPanel(this);

        JPanel pnl = new JPanel(new BorderLayout(0, 10));

        pnl.add(pnl1, BorderLayout.CENTER);
        pnl.add(previewPanel, BorderLayout.SOUTH);

        // The chooser's own approve and cancel buttons are hidden, and the accessory's OK and
        // Cancel take their place. Multi-selection lets the add button take several highlighted
        // files at once.
        chooser = FileChooserFactory.createChooser();
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setFileFilter(fileFilter);
        chooser.setControlButtonsAreShown(false);
        chooser.setAccessory(pnl);
        chooser.setMultiSelectionEnabled(true);

        // Lets propertyChange see selection changes so it can update the preview.
        chooser.addPropertyChangeListener(this);
    }
    
    /**
     * Passes a look-and-feel change on to the chooser if it has been built.
     */
    public static final void refreshUI()
    {
        if(instance != null)
            instance.chooser.updateUI();
    }

    public final void actionPerformed(ActionEvent evt)
    {
        if(evt.getSource().equals(addButton))
        {
            File[] files = chooser.getSelectedFiles();
            if(files == null || files.length < 0) return;

            for(int i=0; i<files.length; i++)
            {
                // Directories and files already gathered are skipped, so adding the same selection
                // twice still leaves one entry per file.
                if(files[i].isDirectory() || isAlreadyAdded(files[i])) continue;

                listModel.addElement(files[i].getName());
                selectedFiles.addElement(files[i]);
            }

            // OK stays enabled only while at least one file is gathered.
            okButton.setEnabled(selectedFiles.size() > 0);
        }
        else
        if(evt.getSource().equals(addAllButton))
        {
            // Takes every file the image filter accepts in the directory now shown, not just the
            // highlighted ones. listFiles returns null when the directory cannot be listed.
            File[] files = chooser.getCurrentDirectory().listFiles(fileFilter);
            if(files == null || files.length < 0) return;

            for(int i=0; i<files.length; i++)
            {
                if(files[i].isDirectory() || isAlreadyAdded(files[i])) continue;

                listModel.addElement(files[i].getName());
                selectedFiles.addElement(files[i]);
            }
            
            okButton.setEnabled(selectedFiles.size() > 0);
        }
        else
        if(evt.getSource().equals(deleteButton))
        {
            // The list uses single selection, so at most one entry is removed. An index of -1
            // means nothing is selected.
            int delIndex = fileList.getSelectedIndex();
            if(delIndex < 0) return;

            listModel.remove(delIndex);
            // The same index works for both because the model and the vector stay aligned.
            selectedFiles.remove(delIndex);
            
            okButton.setEnabled(selectedFiles.size() > 0);
        }
        else
        if(evt.getSource().equals(okButton))
        {
            // Copies the gathered files into an array in list order.
            File[] files = new File[selectedFiles.size()];
            for(int i=0; i<selectedFiles.size(); i++)
            {
                files[i] = (File)selectedFiles.elementAt(i);
            }
            
            // Closes the dialog, then hands the gathered files, not the chooser's own selection,
            // to the topic tree for loading.
            chooser.approveSelection();
            
            AppResources.helpTabs.topicTree.loadFiles(files);
        }
        else
        if(evt.getSource().equals(cancelButton))
        {
            chooser.cancelSelection();
        }
    }

    /**
     * A linear scan using File.equals, which compares abstract path names. The same file reached
     * through a different path string therefore counts as new.
     */
    private boolean isAlreadyAdded(File file)
    {
        boolean equal = false;

        for(int i=0; i<selectedFiles.size(); i++)
        {
            if(((File)selectedFiles.elementAt(i)).equals(file))
            {
                equal = true;
                break;
            }
        }

        return equal;
    }

    /**
     * Each call starts with an empty list and a disabled OK button, so nothing gathered in an
     * earlier session carries over.
     */
    public final void showChooser(Component liftOffView)
    {
        // Steps up to the parent, marks the former directory as selected and then returns into it.
        // The chooser ends up showing the same directory it was left in.
        File t = chooser.getCurrentDirectory();
        chooser.changeToParentDirectory();
        chooser.setSelectedFile(t);
        chooser.setCurrentDirectory(t);

        selectedFiles = new Vector();
        listModel = new DefaultListModel();
        fileList.setModel(listModel);

        okButton.setEnabled(false);

        // The open dialog is modal, so this call blocks until OK or Cancel closes it.
        chooser.showOpenDialog(liftOffView);
    }

    public final void propertyChange(PropertyChangeEvent evt)
    {
        if(evt.getPropertyName().equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY))
        {
            File file = chooser.getSelectedFile();
            // Cleared selections and directories are ignored, so only regular files are previewed.
            if(file == null || !file.isFile()) return;

            try
            {
                Image image = Toolkit.getDefaultToolkit().getImage(file.getAbsolutePath());

                // waitForID blocks the event thread until the image has finished loading or
                // failed, so the preview panel receives a complete image.
                MediaTracker tracker = new MediaTracker(chooser);
                tracker.addImage(image, 0);
                tracker.waitForID(0);

                previewPanel.showImage(image);
            }
            catch (Exception e) { e.printStackTrace(); }
        }
    }
}
