/*
 * Modal dialog reporting on one site page: the size of its exported file and related files, plus
 * the elements whose links are empty or point nowhere. showPage stores the page first if it is the
 * current one, then exports it into the document's "prev" work folder. It fills the labels and a
 * FileSizeTableModel, builds the link list, and loads both settings panels for the selected
 * element's layer before showing. Selecting a listed element selects its view through
 * DocumentManager.host, and closing empties the list.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

public final class PageInfoDialog extends JDialog
                                  implements ActionListener,
                                             ListSelectionListener,
                                             ConstantTable {

    /**
     * A single dialog is reused for every page; getInstance creates it on first use.
     */
    private static PageInfoDialog instance;

    private JLabel nameLabel = new JLabel(), sizeLabel = new JLabel(),
                   totalLabel;
    private JTable sizeTable;
    private JTabbedPane tabs;
    private JList linkList;
    private CloseButtonPanel buttonBar;
    private SettingsPanel imagesPanel;
    private ColorSettingsPanel scriptsPanel;

    public static final void refreshUI() {
        if (instance != null) {
            SwingUtilities.updateComponentTreeUI(instance);
        }
    }

    public static final PageInfoDialog getInstance() {
        if (instance == null) {
            instance = new PageInfoDialog();
        }
        return instance;
    }

    private PageInfoDialog() {
        super(AppResources.mainWindow, PrefNames.names[17], true);

        JPanel infoPanel = new JPanel(new GridLayout(3, 1));
        infoPanel.add(new JLabel(PrefNames.names[20]));
        infoPanel.add(nameLabel);
        infoPanel.add(sizeLabel);

        sizeTable = new JTable();
        sizeTable.setDefaultRenderer(String.class,
                                     new DefaultTableCellRenderer() {

            {
                // Opaque, so the background colours set per cell are actually painted.
                setOpaque(true);
            }

            public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIndex, int vColIndex) {
                super.getTableCellRendererComponent(table, value, isSelected,
                    hasFocus, rowIndex, vColIndex);
                if (vColIndex == 2) {
                    // shade the size column redder the closer the file gets to 100 KB
                    FileSizeTableModel fstm = (FileSizeTableModel) table.getModel();
                    long size = fstm.getFileSize(rowIndex);
                    float k = 100f;
                    size = Math.min(size, (long) (k * 1024));
                    // For example, a 50 KB file gives size 51200 and a ratio of 0.5, so green is
                    // 255 - 128 = 127, a pink. Any file of 100 KB or more is clamped to 102400,
                    // which gives green 0, pure red, and an empty file stays white.
                    int green = 255 - Math.round(255f * ((float) size / (k * 1024)));
                    setBackground(new Color(255, green, green));
                } else {
                    setBackground(Color.white);
                }
                // One renderer component paints every cell, so the background has to be set on
                // each call or a colour would carry over to other cells.
                return this;
            }
        });
        sizeTable.getTableHeader().setReorderingAllowed(false);

        JPanel sizePanel = new JPanel(new BorderLayout());
        sizePanel.add(new JLabel(PrefNames.names[21]), BorderLayout.NORTH);
        sizePanel.add(new JScrollPane(sizeTable), BorderLayout.CENTER);

        JPanel infoTab = new JPanel(new BorderLayout(0, 10));
        infoTab.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        infoTab.add(infoPanel, BorderLayout.NORTH);
        infoTab.add(sizePanel, BorderLayout.CENTER);

        linkList = new JList();
        linkList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        linkList.setCellRenderer(new ItemListCellRenderer());
        linkList.addListSelectionListener(this);

        JPanel linkPanel = new JPanel(new BorderLayout(0, 5));
        linkPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        linkPanel.add(new JLabel(PrefNames.names[22]), BorderLayout.NORTH);
        linkPanel.add(new JScrollPane(linkList), BorderLayout.CENTER);

        imagesPanel = new SettingsPanel();
        scriptsPanel = new ColorSettingsPanel();
        tabs = new JTabbedPane();
        // The two settings tabs are added, ahead of the info and link tabs, only when
        // AppConfig.isAutosaveEnabled returns true.
        if (AppConfig.isAutosaveEnabled()) {
            tabs.addTab(KeyNames.names[1], imagesPanel);
            tabs.addTab(KeyNames.names[2], scriptsPanel);
        }
        tabs.addTab(PrefNames.names[18], infoTab);
        tabs.addTab(PrefNames.names[19], linkPanel);

        totalLabel = new JLabel();
        buttonBar = new CloseButtonPanel(PrefNames.names[23], this, true);
        // The close bar's content panel is reused to show the total size on the left, and an empty
        // centre panel takes the remaining width.
        buttonBar.contentPanel.setLayout(new BorderLayout());
        buttonBar.contentPanel.add(totalLabel, BorderLayout.WEST);
        buttonBar.contentPanel.add(new JPanel(), BorderLayout.CENTER);

        JPanel content = new JPanel(new BorderLayout(0, 10));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(tabs, BorderLayout.CENTER);
        content.add(buttonBar, BorderLayout.SOUTH);

        setContentPane(content);
        setSize(400, 500);
        setLocationRelativeTo(AppResources.mainWindow);
    }

    public final void actionPerformed(ActionEvent e) {
        // the listed elements go with their page; a closed project leaves none to draw
        linkList.setModel(new DefaultListModel());
        setVisible(false);
    }

    public final void valueChanged(ListSelectionEvent e) {
        ComponentModel node;
        Object listItem = linkList.getSelectedValue();
        // A null selection, such as after the model is replaced, does nothing, and elements with
        // no view cannot be selected.
        if (listItem != null) {
            node = (ComponentModel) listItem;
            if (node.view != null) {
                DocumentManager.host.selectSingle(node.view, true, true);
            }
        }
    }

    public final void showPage(SiteTree selectedNode) {
        try {
            // The page being edited is stored first, so the export includes its latest changes.
            if (selectedNode == DocumentManager.getCurrentDocument().currentPage) {
                AppContext.templateManager.storePage(selectedNode, DocumentManager.getCurrentDocument(), false);
            }
            File outputDir = new File(DocumentManager.getCurrentDocument().workDir, "prev");
            // The page is written under prev/pages and prev/scripts in the work directory, and the
            // length of the returned file is taken as the page size.
            File pageFile = AppContext.siteExporter.writeCompressedPage(selectedNode,
                new File(outputDir, "pages"),
                new File(outputDir, "scripts"), DocumentManager.getCurrentDocument(),
                new StringBuffer());
            long pageSize = pageFile.length();
            nameLabel.setText(pageFile.getName());
            sizeLabel.setText(AppContext.recentFiles.formatSize(pageSize));

            FileSizeTableModel fstm = new FileSizeTableModel(DocumentManager.getCurrentDocument(),
                selectedNode);
            sizeTable.setModel(fstm);
            // The two name columns split the dialog width minus 20 evenly, and the size column
            // asks for 20.
            int width = (getWidth() - 20) / 2;
            sizeTable.getColumnModel().getColumn(0).setPreferredWidth(width);
            sizeTable.getColumnModel().getColumn(1).setPreferredWidth(width);
            sizeTable.getColumnModel().getColumn(2).setPreferredWidth(20);
            // The total shown is the page file plus every related file counted by fstm.totalSize.
            pageSize += fstm.totalSize;
            totalLabel.setText(new StringBuffer()
                .append(PrefNames.names[27])
                .append(" ")
                .append(AppContext.recentFiles.formatSize(pageSize))
                .toString());

            // list every element with a broken or empty link
            DefaultListModel listModel = new DefaultListModel();
            ComponentModelList modelNodes = selectedNode.collectAll();
            for (int i = 0; i < modelNodes.size; i++) {
                ComponentModel node = modelNodes.get(i);
                if (node.hasProperty(code87)) {
                    ActionSet selection = node.getSelection(code87);
                    ArrayList links = selection.getLinks();
                    for (int j = 0; j < links.size(); j++) {
                        CxLink link = (CxLink) links.get(j);
                        final byte type = link.linkType;
                        if (type == 1 && !DocumentManager.getCurrentDocument().hasPageWith(link.page)
                            || type == 2 && (link.url.trim().length() == 0 ||
                                             link.url.equals("http://"))
                            || type == 4 &&
                               (link.secondaryUrl.trim().length() == 0 ||
                                link.secondaryUrl.equals("http://"))) {
                            listModel.addElement(node);
                            // The loop stops at the first bad link, so an element with several bad
                            // links is listed only once.
                            break;
                        }
                    }
                }
            }
            linkList.setModel(listModel);

            SiteProperties siteProperties = DocumentManager.getCurrentDocument().settings;
            // The settings come from the page state of the selected element's layer, which
            // getOrCreatePage supplies.
            ViewState state = siteProperties.getOrCreatePage(selectedNode.getSelectedElement().layer);
            scriptsPanel.setSettings(state, siteProperties);
            imagesPanel.loadSettings(state, siteProperties);

            super.show();

        } catch (Exception e) {
            // Any failure is printed and the dialog is not shown.
            e.printStackTrace();
        }
    }
}
