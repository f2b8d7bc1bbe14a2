/*
 * Lets the user browse a document's templates in a table and inspect the selected template as a
 * tree beside it. Selecting a table row attaches that template's tree and enables the toolbar.
 * Selecting tree nodes forwards the selection to DocumentManager.host. Methods that change the
 * tree selection from code clear selectionListening around the change, so those changes are not
 * sent back. The toolbar inserts, applies, deletes, saves or imports templates, and an import from
 * another open project runs on a background thread through a temporary file.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public final class TemplateBrowserPanel extends ViewComponent implements TreeSelectionListener, ListSelectionListener, ActionListener, ConstantTable, MouseListener
{
    /**
     * Property keys taken from ConstantTable, used by refreshParents to copy child values onto
     * parent items.
     */
    private static final Integer PROP_FONT = code51, PROP_SIZE = code53, PROP_IMG = code63, PROP_SRC = code64;

    private JButton insertButton;
    private JButton insertTemplateButton;
    private JButton deleteButton;
    private JButton saveButton;
    private JButton importTemplateButton;
    private JPopupMenu popupMenu;
    private JMenu projectMenu;
    private JMenuItem openMenuItem;

    private JTable templateTable;
    private JTree projectTree;
    private JSplitPane splitPane;
    /**
     * While false, tree selection events are not forwarded to DocumentManager.host, which keeps
     * code-driven selection changes from looping back.
     */
    private boolean selectionListening = true;

    public TemplateBrowserPanel()
    {
        super((byte) 3);

        // Create tree
        this.projectTree = new JTree((TreeModel) null) {
            // Runs on every look-and-feel change; without it the default tree UI and renderer
            // would replace the custom ones.
            public final void updateUI()
            {
                this.setUI(new CustomTreeUI());
                this.setCellRenderer(new ElementTreeRenderer());
                this.setRowHeight(18);
                this.invalidate();                
            }
        };
        this.projectTree.setBorder(BorderFactory.createEmptyBorder());
        this.projectTree.setSelectionModel(new SingleTreeSelectionModel());
        this.projectTree.setRootVisible(true);
        this.projectTree.addTreeSelectionListener(this);
        this.projectTree.addMouseListener(this);
        this.projectTree.setEditable(false);

        // Create component table
        this.templateTable = new JTable(new NameTableModel(new ItemList(0)));
        this.templateTable.setBorder(BorderFactory.createEmptyBorder());
        this.templateTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.templateTable.getTableHeader().setVisible(false);
        this.templateTable.getSelectionModel().addListSelectionListener(this);

        // Create toolbar buttons
        this.insertButton = new JButton(AppContext.IconLoader.loadIcon("insertobject.gif"));
        this.insertButton.setToolTipText(TemplatePanelTexts.values[3]);
        this.insertButton.setMargin(new Insets(0, 0, 0, 0));
        this.insertButton.addActionListener(this);
        // The four row-dependent buttons stay disabled until valueChanged(ListSelectionEvent) sees
        // a selected row; the import button never needs one.
        this.insertButton.setEnabled(false);

        this.insertTemplateButton = new JButton(AppContext.IconLoader.loadIcon("inserttemplate.gif"));
        this.insertTemplateButton.setToolTipText(TemplatePanelTexts.values[6]);
        this.insertTemplateButton.setMargin(new Insets(0, 0, 0, 0));
        this.insertTemplateButton.addActionListener(this);
        this.insertTemplateButton.setEnabled(false);

        this.deleteButton = new JButton(AppContext.IconLoader.loadIcon("delete.gif"));
        this.deleteButton.setToolTipText(TemplatePanelTexts.values[4]);
        this.deleteButton.setMargin(new Insets(0, 0, 0, 0));
        this.deleteButton.addActionListener(this);
        this.deleteButton.setEnabled(false);

        this.saveButton = new JButton(AppContext.IconLoader.loadIcon("save.gif"));
        this.saveButton.setToolTipText(TemplatePanelTexts.values[5]);
        this.saveButton.setMargin(new Insets(0, 0, 0, 0));
        this.saveButton.addActionListener(this);
        this.saveButton.setEnabled(false);
        
        this.importTemplateButton = new JButton(AppContext.IconLoader.loadIcon("importtemplate.gif"));
        this.importTemplateButton.setMargin(new Insets(0, 0, 0, 0));
        this.importTemplateButton.addActionListener(this);
        this.importTemplateButton.setToolTipText(AppContext.ToolbarIcons.importTemplateAction.getToolTip());

        // Setup toolbar
        JToolBar toolbar = new JToolBar();
        toolbar.setFloatable(false);
        toolbar.setRollover(true);
        toolbar.add(this.insertButton);
        toolbar.add(this.insertTemplateButton);
        toolbar.add(this.deleteButton);
        toolbar.add(this.saveButton);
        toolbar.add(this.importTemplateButton);

        // Setup menu
        this.openMenuItem = new JMenuItem(TemplatePanelTexts.values[8]);
        this.openMenuItem.setIcon(AppContext.IconLoader.loadIcon("open.gif"));
        this.openMenuItem.addActionListener(this);
        this.projectMenu = new JMenu(TemplatePanelTexts.values[9]);
        this.projectMenu.setIcon(AppContext.IconLoader.loadIcon("project.gif"));

        this.popupMenu = new JPopupMenu();
        this.popupMenu.add(this.openMenuItem);
        this.popupMenu.add(this.projectMenu);

        // Create scrollers
        JScrollPane tableScroller = new JScrollPane(this.templateTable);
        tableScroller.setBorder(AppResources.getEtchedBorder());

        JPanel tablePanel = new JPanel(new BorderLayout());
        tablePanel.add(toolbar, BorderLayout.NORTH);
        tablePanel.add(tableScroller, BorderLayout.CENTER);

        JScrollPane treeScroller = new JScrollPane(this.projectTree);
        treeScroller.setBorder(AppResources.getEtchedBorder());

        JPanel treePanel = new JPanel(new BorderLayout(0, 5));
        treePanel.add(treeScroller, BorderLayout.CENTER);

        // Build split pane
        this.splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tablePanel, treePanel);

        // Set container layout
        this.setLayout(new BorderLayout());
        this.add(splitPane, BorderLayout.CENTER);
    }

    public final void updateUI()
    {
        // A hidden popup is not part of the component tree, so it must be updated by hand. The
        // null check covers any call made before the constructor has built the menu.
        if (popupMenu != null) {
            SwingUtilities.updateComponentTreeUI(popupMenu);
        }

        super.updateUI();
    }

    public final void selectRow(short code)
    {
        // Example: if the group code maps to row 2 and row 2 is already selected, nothing changes.
        // Otherwise selecting the row fires valueChanged(ListSelectionEvent) and reattaches the
        // tree.
        int newRow = ((NameTableModel) this.templateTable.getModel()).findRowIndex(code);

        if (this.templateTable.getSelectedRow() != newRow) {
            this.templateTable.setRowSelectionInterval(newRow, newRow);
        }
    }
    
    public final void setTemplateList(ItemList list)
    {
        this.templateTable.setModel(new NameTableModel(list));
    }

    public final void refreshTable()
    {
        ((NameTableModel) this.templateTable.getModel()).fireTableDataChanged();
    }
    
    public final void deselectNode(ElementView panel)
    {
        this.selectionListening = false;
        this.projectTree.getSelectionModel().removeSelectionPath(new TreePath(panel.state.getPath()));
        this.selectionListening = true;
    }

    public final void addNodeSelection(ElementView panel)
    {
        this.selectionListening = false;
        // The row is selected first, because that attaches the item's template tree, and the path
        // added next must belong to that tree.
        this.selectRow(panel.model.getItemType(code1).group);
        this.projectTree.getSelectionModel().addSelectionPath(new TreePath(panel.state.getPath()));
        this.selectionListening = true;
    }

    public final void setNodeSelection(ElementView panel)
    {
        this.selectionListening = false;
        this.selectRow(panel.model.getItemType(code1).group);
        this.projectTree.getSelectionModel().setSelectionPath(new TreePath(panel.state.getPath()));
        this.selectionListening = true;
    }

    public final void clearTreeSelection()
    {
        this.selectionListening = false;
        this.projectTree.getSelectionModel().clearSelection();
        this.selectionListening = true;
    }

    public final void removeTreeNode(TreeItemNode node, DefaultTreeModel model)
    {
        this.selectionListening = false;
        // Removing a selected node fires selection events, which the cleared flag keeps from
        // reaching DocumentManager.host.
        model.removeNodeFromParent(node);
        this.selectionListening = true;
    }

    public final void valueChanged(TreeSelectionEvent e)
    {
        // While HelpSetup.state is 3, tree selection neither forwards anything nor refreshes
        // parents.
        if (HelpSetup.state == 3) return;

        if (this.selectionListening) {
            // A single selected node replaces the document selection. With several selected, only
            // the paths this event added are appended, and removed paths are left alone.
            if (this.projectTree.getSelectionCount() == 1) {
                Object userNode = this.projectTree.getSelectionPath().getLastPathComponent();

                if (userNode instanceof TreeItemNode) {
                    TreeItemNode choiceNode = (TreeItemNode) userNode;

                    if (choiceNode.item.view != null) {
                        DocumentManager.host.selectSingle(choiceNode.item.view, true, false);
                    }
                }
            }
            else {
                TreePath paths[] = e.getPaths();

                for (int i = 0; i < paths.length; i++) {
                    Object userNode = paths[i].getLastPathComponent();

                    if (e.isAddedPath(i) && userNode instanceof TreeItemNode) {
                        TreeItemNode choiceNode = (TreeItemNode) userNode;

                        if (choiceNode.item.view != null) {
                            DocumentManager.host.addNode(choiceNode.item.view, true, false);
                        }
                    }
                }
            }
        }
        
        // Parent refresh runs for every selected path even while forwarding is switched off.
        TreePath paths[] = this.projectTree.getSelectionPaths();

        if (paths != null) {
            for (int i = 0; i < paths.length; i++) {
                refreshParents(paths[i].getPath());
            }
        }
    }

    public final void valueChanged(ListSelectionEvent e)
    {
        // Enable buttons if a row is selected
        int selectedRow = this.templateTable.getSelectedRow();
        // getSelectedRow returns -1 with no selection, which disables the buttons and clears the
        // tree model.
        boolean enabled = selectedRow >= 0;

        this.insertButton.setEnabled(enabled);
        this.insertTemplateButton.setEnabled(enabled);
        this.deleteButton.setEnabled(enabled);
        this.saveButton.setEnabled(enabled);

        // Show template contents if a row is selected
        if (enabled) {
            LayerTree template = ((NameTableModel) this.templateTable.getModel()).getRow(selectedRow);
            // The template sets itself up as the tree's content, replacing whatever the previous
            // row showed.
            template.attachTo(this.projectTree);
        }
        else {
            this.projectTree.setModel(null);
        }
    }

    public final void actionPerformed(ActionEvent e)
    {
        // Dispatches on the event source. Every branch except import and open reads the selected
        // table row, which the button enabling guarantees exists.
        if (e.getSource().equals(this.insertButton)) {
            SiteTree panel = DocumentManager.getCurrentDocument().currentPage;

            if (panel != null) {
                LayerTree template = ((NameTableModel) this.templateTable.getModel()).getRow(this.templateTable.getSelectedRow());

                // A page that already holds this template's index gets only an information message
                // instead of a second copy.
                if (panel.hasId(template.index)) {
                    JOptionPane.showMessageDialog(AppResources.mainWindow, DemoDialogs.messages[2], DemoDialogs.titles[2], JOptionPane.INFORMATION_MESSAGE);
                }
                else {
                    // Hand the template over to the insert command
                    DocumentManager.mode = 16;
                    DocumentManager.view = template;
                    AppContext.viewModeController.setMode((byte) 1);
                }                
            }
        }
        else if (e.getSource().equals(insertTemplateButton)) {
            LayerTree template = ((NameTableModel) this.templateTable.getModel()).getRow(this.templateTable.getSelectedRow());

            // Ask for the target pages
            TreeSelectionDialog dlg = TreeSelectionDialog.getInstance(AppResources.mainWindow, TemplatePanelTexts.values[7]);
            dlg.show();

            // Reading confirmed right after show relies on the dialog blocking until it is closed.
            if (dlg.confirmed) {
                SiteTree[] pages = dlg.getSelectedItems();

                if (pages != null && pages.length > 0) {
                    DocumentManager.getCurrentDocument().insertTemplate(template, pages);
                }
            }           
        }
        else if (e.getSource().equals(deleteButton)) {
            LayerTree template = ((NameTableModel) this.templateTable.getModel()).getRow(this.templateTable.getSelectedRow());

            // Show confirmation dialog
            int option = JOptionPane.showConfirmDialog(AppResources.mainWindow, DemoDialogs.messages[4].replace("#", template.label).replaceAll("_", "\n"), DemoDialogs.titles[4], JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);

            if (option == JOptionPane.OK_OPTION) {
                DocumentManager.getCurrentDocument().removeResource(template);
            }
        }
        else if (e.getSource().equals(saveButton)) {
            File file = FileSaveChooser.getInstance().showSave(AppResources.mainWindow);

            if (file != null) {
                boolean write = true;

                if (file.exists()) {
                    int option = JOptionPane.showConfirmDialog(AppResources.mainWindow, DemoDialogs.messages[3].replace("#", file.getName()), DemoDialogs.titles[3], JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
                    // Declining the overwrite prompt leaves the existing file untouched.
                    if (option != JOptionPane.OK_OPTION) write = false;
                }

                if (write) {
                    LayerTree template = ((NameTableModel) this.templateTable.getModel()).getRow(this.templateTable.getSelectedRow());
                    AppContext.templateManager.writeTemplate(template, file, DocumentManager.getCurrentDocument(), false);
                }
            }
        }
        else if (e.getSource().equals(importTemplateButton)) {
            if (DocumentManager.getCurrentDocument() == null) return;

            // Entries from the previous press are dropped so the menu reflects the projects open
            // now.
            this.projectMenu.removeAll();
            boolean enabled = false;
            Vector documents = DocumentManager.getDocuments();

            for (int i=0; i < documents.size(); i++) {
                Project project = (Project) documents.get(i);
                LayerTree templates[];

                // The current document is skipped, and only projects with at least one resource
                // are scanned.
                if (project != DocumentManager.getCurrentDocument() && (templates = project.getResources()).length > 0) {
                    Vector filteredList = new Vector();

                    for (int j=0; j < templates.length; j++) {
                        // Templates whose id the current document already has are left out.
                        // Example: if project B holds x and y and the current document has y, B's
                        // submenu lists only x.
                        if (!DocumentManager.getCurrentDocument().hasResourceNamed(templates[j].id)) {
                            filteredList.add(templates[j]);
                        }
                    }

                    if (filteredList.size() > 0) {
                        enabled = true;

                        // Show resources in project sub-menu
                        JMenu submenu = new JMenu(project.toString());
                        submenu.setIcon(AppContext.IconLoader.loadIcon("project.gif"));
                        
                        for (int j=0; j < filteredList.size(); j++) {
                            // The panel is passed as listener, so picking an item comes back
                            // through the TemplateMenuItem branch below.
                            submenu.add(new TemplateMenuItem(this, project, (LayerTree) filteredList.get(j), this));
                        }
                        
                        this.projectMenu.add(submenu);                            
                    }
                }                
            }

            // Show parent menu only if it contains at least one sub-menu
            this.projectMenu.setVisible(enabled);

            // Open popup menu
            this.popupMenu.show(this.importTemplateButton, 0, this.importTemplateButton.getHeight());
        }
        else if (e.getSource().equals(openMenuItem)) {
            if (DocumentManager.getCurrentDocument() != null) {
                AppContext.projectLoader.importTemplateDialog();
            }   
        }
        else if (e.getSource() instanceof TemplateMenuItem) {
            final TemplateMenuItem source = (TemplateMenuItem) e.getSource();

            // The copy runs off the calling thread so the progress dialog can stay on screen
            // during the write and read.
            new Thread() {
                private TemplateMenuItem item;

                {
                    this.item = source;
                }
                
                public final void run()
                {
                    File tempFile =  new File("wrk", "template.tmp");

                    // Write template to temporary file
                    AppResources.progressDialog.show4(TemplateMenuItem.getTemplate(this.item).label, ProgressTexts.names[8], "importtemplate.gif", true);
                    // The template is written out in the context of its source project, then read
                    // back into the current document through the same file.
                    AppContext.templateManager.writeTemplate(TemplateMenuItem.getTemplate(this.item), tempFile, TemplateMenuItem.getProject(this.item), true);
                    
                    // Load template from temporary file
                    Hashtable parsedRefs = new Hashtable();
                    // parsedRefs collects the references read from the archive and is handed to
                    // insertResource with the new template.
                    LayerTree newTemplate = AppContext.projectLoader.readTemplateArchive(DocumentManager.getCurrentDocument(), tempFile, parsedRefs);
                    AppResources.progressDialog.dismiss();

                    // The temporary file is deleted before insertion, and a failed read (null
                    // template) inserts nothing.
                    tempFile.delete();

                    // Insert template into document
                    if (newTemplate != null) {
                        DocumentManager.getCurrentDocument().insertResource(newTemplate, parsedRefs);
                    }
                }
            }.start();
        }
    }

    /**
     * Walks a selected path from the leaf toward the root and stops before index 0, so the root is
     * never treated as a child. A kind 14 node copies its PROP_SIZE int into its parent's
     * PROP_FONT, and a kind 15 node copies its PROP_SRC string into its parent's PROP_IMG. Each
     * parent is cast to TreeItemNode.
     */
    private void refreshParents(Object nodes[])
    {
        for (int i=nodes.length-1; i > 0; i--) {
            if (nodes[i] instanceof TreeItemNode) {
                TreeItemNode item = (TreeItemNode) nodes[i];
                byte kind = item.item.getKind();

                if (kind == 14) {
                    TreeItemNode parent = (TreeItemNode) item.getParent();
                    parent.item.setProperty(PROP_FONT, item.item.getInt(PROP_SIZE));
                }
                else if (kind == 15) {
                    TreeItemNode parent = (TreeItemNode) item.getParent();
                    parent.item.setProperty(PROP_IMG, item.item.getString(PROP_SRC));
                }
            }
        }
    }

    public final void mousePressed(MouseEvent e)
    {
        // Right click is used to show context menus
        Object userNode;
        TreePath path;
        TreeItemNode node = null;
        // While HelpSetup.state is 3, any button press on a node whose kind is flagged in
        // DocumentManager.flags is consumed and handed to pickHandler, if one is set.
        if (HelpSetup.state == 3) {
            path = this.projectTree.getPathForLocation(e.getX(), e.getY());

            if (path != null) {
                userNode = path.getLastPathComponent();

                if (userNode instanceof TreeItemNode) {
                    node = (TreeItemNode) userNode;
                    if (DocumentManager.flags[node.item.getKind()] && AppResources.pickHandler != null) {
                        e.consume();
                        AppResources.pickHandler.handleItem(node.item);
                    }
                }
            }
        }
        else if (SwingUtilities.isRightMouseButton(e) && (path = this.projectTree.getPathForLocation(e.getX(), e.getY())) != null && (userNode = path.getLastPathComponent()) instanceof TreeItemNode) {
            node = (TreeItemNode) userNode;

            if (node.item.view != null && node.item.view.owner != null) {

            	// Only when borderStyle is 0 is the item first made the sole selection, with
            	// forwarding switched off around it.
            	if (node.item.view.borderStyle == 0) {
                    this.selectionListening = false;
                    DocumentManager.host.selectSingle(node.item.view, true, true);
                    this.selectionListening = true;
                }

                // The tree coordinates of the click are passed on together with the tree itself.
                node.item.view.notifyChildAdded(e.getX(), e.getY(), this.projectTree);
            }                
        }
    }

    public final void mouseReleased(MouseEvent e) {}
    public final void mouseExited(MouseEvent e) {}
    public final void mouseEntered(MouseEvent e) {}
    public final void mouseClicked(MouseEvent e) {}
    public final void apply() {}

    public final void refresh()
    {
        // The proportional location is computed from the pane's current size, so it puts the
        // divider at 30 percent only once the pane has been laid out.
        this.splitPane.setDividerLocation(0.3);
    }
}
