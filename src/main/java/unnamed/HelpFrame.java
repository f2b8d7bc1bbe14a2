/*
 * Lazily built, single help window that shows HTML pages from DocPaths.docDir beside a tabbed
 * topic index, alphabetical index and bookmarks. Navigation goes through openPage or openUrl,
 * which update currentPage and load the page into the editor pane. When asked, they also push an
 * undoable edit onto the UndoManager, so the back and next buttons replay history. The two bottom
 * tool buttons instead step through the topic index's nodeIds sequence, with 0.htm before the
 * first entry and after the last. showTopic acts only on a window that getInstance has already
 * built and that is showing.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.UndoManager;

public final class HelpFrame extends JFrame implements HyperlinkListener, ActionListener {
    private static HelpFrame instance;
    private JSplitPane splitPane;
    private JToolBar navToolbar;
    private JToolBar actionToolbar;
    private ImageButton backButton;
    private ImageButton nextButton;
    private ImageButton homeButton;
    private ImageButton backToolButton;
    private ImageButton forwardToolButton;
    private TabPanel navigationTree;
    private HelpPanel topicIndex;
    private AlphabetPanel searchIndex;
    private Bookmarks bookmarks;
    private HelpEditorPane contentView;
    private javax.swing.undo.UndoManager undoManager;
    /**
     * Holds a name relative to the documentation directory, or a full URL after openUrl. The home
     * button compares against it, and the sequence buttons use its file name.
     */
    private String currentPage;
    /**
     * True until the first showWindow call, which does the one-time maximize and index setup.
     */
    private boolean firstShow;

    public static final HelpFrame getInstance() {
        if (HelpFrame.instance == null) {
            HelpFrame.instance = new HelpFrame();
        }
        return HelpFrame.instance;
    }

    private HelpFrame() {
        super(HelpTexts.labels[0]);
        this.currentPage = "";
        this.firstShow = true;
        this.topicIndex = new HelpPanel(this);
        this.searchIndex = new AlphabetPanel();
        this.bookmarks = new Bookmarks();
        this.navigationTree = new TabPanel(this.topicIndex, this.searchIndex, this.bookmarks);
        (this.contentView = new HelpEditorPane("doc.css")).addHyperlinkListener(this);
        this.contentView.setBorder(BorderFactory.createLineBorder(Color.white, 10));
        this.backToolButton = new ImageButton("back.jpg", HelpTexts.labels[16], this);
        this.forwardToolButton = new ImageButton("next.jpg", HelpTexts.labels[17], this);
        // Text position 2 is SwingConstants.LEFT, which puts the forward button's label before its
        // arrow icon.
        this.forwardToolButton.setHorizontalTextPosition(2);
        this.backButton = new ImageButton("back.jpg", this);
        this.nextButton = new ImageButton("next.jpg", this);
        this.homeButton = new ImageButton("home.jpg", this);
        this.backButton.setDisabledIcon(AppContext.IconLoader.loadIcon("back2.jpg"));
        this.nextButton.setDisabledIcon(AppContext.IconLoader.loadIcon("next2.jpg"));
        this.homeButton.setDisabledIcon(AppContext.IconLoader.loadIcon("home2.jpg"));
        this.backButton.setBackground(Color.white);
        this.nextButton.setBackground(Color.white);
        this.homeButton.setBackground(Color.white);
        this.backButton.setToolTipText(HelpTexts.labels[18]);
        this.nextButton.setToolTipText(HelpTexts.labels[19]);
        this.homeButton.setToolTipText(HelpTexts.labels[20]);
        (this.navToolbar = new JToolBar(1)).setRollover(true);
        this.navToolbar.setFloatable(false);
        this.navToolbar.setBackground(Color.white);
        this.navToolbar.add(this.backButton);
        this.navToolbar.add(this.nextButton);
        this.navToolbar.add(this.homeButton);
        (this.actionToolbar = new JToolBar(0)).setRollover(true);
        this.actionToolbar.setFloatable(false);
        this.actionToolbar.setBackground(Color.white);
        this.actionToolbar.add(this.backToolButton);
        this.actionToolbar.add(this.forwardToolButton);
        final JPanel panel = new JPanel(new BorderLayout());
        panel.setBackground(Color.white);
        panel.add(new JLabel(AppContext.IconLoader.loadIcon(AppConfig.getBannerName())), "East");
        final JPanel panel2 = new JPanel(new BorderLayout());
        panel2.setBorder(BorderFactory.createLineBorder(Color.black, 1));
        panel2.setOpaque(true);
        panel2.setBackground(Color.white);
        panel2.add(panel, "Center");
        panel2.add(this.navToolbar, "East");
        final JPanel panel3 = new JPanel(new BorderLayout());
        panel3.add(panel2, "North");
        panel3.add(this.navigationTree, "Center");
        final JPanel panel4 = new JPanel();
        panel4.setBackground(Color.white);
        final JPanel panel5 = new JPanel(new BorderLayout());
        panel5.setBackground(Color.white);
        panel5.add(panel4, "Center");
        panel5.add(this.actionToolbar, "East");
        final JPanel panel6 = new JPanel(new BorderLayout());
        panel6.add(new JScrollPane(this.contentView), "Center");
        panel6.add(panel5, "South");
        this.splitPane = new JSplitPane(1, panel3, panel6);
        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(this.splitPane, "Center");
        this.setIconImage(AppContext.IconLoader.loadImage("help.gif"));
        this.pack();
        (this.undoManager = new UndoManager()).setLimit(100);
        this.topicIndex.loadContents();
    }

    /**
     * Builds a tree rooted at a copy of the first node whose key equals s, then attaches copies of
     * descendants by matching each node's target to a parent's key. For example, keys 1 and 1.1,
     * with 1.1 targeting 1, give root 1 with one child. An unknown key yields a single placeholder
     * node named help.
     */
    public final DefaultTreeModel buildTreeModel(final String s) {
        final HelpNode[] nodes = this.topicIndex.getNodes(true);
        HelpNode copy = null;
        for (int i = 0; i < nodes.length; ++i) {
            if (nodes[i].key.equals(s)) {
                copy = nodes[i].copy();
                break;
            }
        }
        if (copy != null) {
            final DefaultTreeModel defaultTreeModel = new DefaultTreeModel(copy);
            this.attachChildren(nodes, copy);
            return defaultTreeModel;
        }
        return new DefaultTreeModel(new DefaultMutableTreeNode("help"));
    }

    /**
     * Depth-first: each child is attached before its own children are searched, so the children
     * under each parent keep the array's order.
     */
    private void attachChildren(final HelpNode[] array, final HelpNode helpTreeNode) {
        for (int i = 0; i < array.length; ++i) {
            if (array[i].target.equals(helpTreeNode.key)) {
                final HelpNode copy = array[i].copy();
                helpTreeNode.add(copy);
                this.attachChildren(array, copy);
            }
        }
    }

    /**
     * Turns the open help window to the page of a topic key such as "7.5.4" (page 7_5_4.htm). A
     * help window that is not open stays closed.
     */
    public static final void showTopic(final String key) {
        if (HelpFrame.instance != null && HelpFrame.instance.isShowing()) {
            HelpFrame.instance.openPage(key.replace('.', '_') + ".htm", true);
        }
    }

    public final void showWindow() {
        // Only the first call maximizes, shows the index, resets the search panel divider and
        // opens the index page. Later calls just make the frame visible again on whatever page was
        // last shown.
        if (this.firstShow) {
            this.firstShow = false;
            this.setExtendedState(MAXIMIZED_BOTH);
            this.topicIndex.showIndex();
            this.searchIndex.resetDivider();
            this.openPage(AppConfig.getIndexPageName(), true);
        }
        this.setVisible(true);
    }

    public final void hyperlinkUpdate(final HyperlinkEvent hyperlinkEvent) {
        // Only clicks count; entered and exited hover events are ignored.
        if (hyperlinkEvent.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            // Failures are swallowed, including a null URL for a link that could not be resolved,
            // so such a link does nothing.
            try {
                final String externalForm;
                // Web links open in the system browser and leave the help pane on its current
                // page. Any other URL opens in the pane and is recorded in history.
                if ((externalForm = hyperlinkEvent.getURL().toExternalForm()).startsWith("http://") || externalForm.startsWith("https://")) {
                    SystemLauncher.openBrowser(externalForm);
                } else {
                    this.openUrl(hyperlinkEvent.getURL(), true);
                }
            } catch (Exception ex) {}
        }
    }

    public final void actionPerformed(final ActionEvent actionEvent) {
        if (actionEvent.getSource().equals(this.backButton)) {
            // The history edits reopen pages without recording, so stepping back and forward does
            // not clear the redo entries.
            if (this.undoManager.canUndo()) {
                this.undoManager.undo();
            }
        }
        else if (actionEvent.getSource().equals(this.nextButton)) {
            if (this.undoManager.canRedo()) {
                this.undoManager.redo();
            }
        }
        else if (actionEvent.getSource().equals(this.homeButton)) {
            final String indexPageName = AppConfig.getIndexPageName();
            // endsWith also matches a currentPage held as a full URL from openUrl, which
            // openPage's own equality check would not catch.
            if (!this.currentPage.endsWith(indexPageName)) {
                this.openPage(indexPageName, true);
            }
        }
        else {
            final File file;
            // Only the file name is used, so a page held as a path or URL is matched against the
            // bare names in nodeIds.
            final String name = (file = new File(this.currentPage)).getName();
            Object nodeIds = null;
            if (actionEvent.getSource().equals(this.backToolButton)) {
                // With nodeIds [1.htm, 2.htm, 3.htm], back from 2.htm gives 1.htm, from 1.htm
                // gives 0.htm, and from 0.htm wraps to 3.htm. A name not in the list also gives
                // 0.htm, because indexOf returns -1.
                if (name.equals("0.htm")) {
                    nodeIds = this.topicIndex.nodeIds.get(this.topicIndex.nodeIds.size() - 1);
                }
                else {
                    final int index;
                    if ((index = this.topicIndex.nodeIds.indexOf(name)) <= 0) {
                        nodeIds = "0.htm";
                    }
                    else {
                        nodeIds = this.topicIndex.nodeIds.get(index - 1);
                    }
                }
            }
            else if (actionEvent.getSource().equals(this.forwardToolButton)) {
                // Forward mirrors back: 0.htm goes to 1.htm, 2.htm to 3.htm and 3.htm to 0.htm. An
                // unknown name gives index -1 and so the first entry.
                if (name.equals("0.htm")) {
                    nodeIds = this.topicIndex.nodeIds.get(0);
                }
                else {
                    final int index2;
                    if ((index2 = this.topicIndex.nodeIds.indexOf(name)) == this.topicIndex.nodeIds.size() - 1) {
                        nodeIds = "0.htm";
                    }
                    else {
                        nodeIds = this.topicIndex.nodeIds.get(index2 + 1);
                    }
                }
            }
            if (nodeIds != null) {
                this.openPage((String)nodeIds, true);
            }
        }
    }

    /**
     * s is a name relative to DocPaths.docDir, and b says whether to record the visit; reopening
     * the current page is never recorded. currentPage changes before loading, so it names the
     * requested page even when setPage fails. The history edit is added only after a successful
     * load.
     */
    public final void openPage(final String s, boolean b) {
        Object o = null;
        Object o2 = null;
        if (b && s.equals(this.currentPage)) {
            b = false;
        }
        if (b) {
            // The old and new names are captured here because currentPage is overwritten before
            // the edit object is created.
            o = new String(this.currentPage);
            o2 = new String(s);
        }
        this.currentPage = new String(s);
        try {

            final File file;
            final URL url = (file = new File(DocPaths.docDir + s)).toURL();
            this.contentView.setPage(url);
            if (b) {
                final Object o3 = o;
                final Object o4 = o2;
                // Undo and redo call openPage with false, so replaying adds no new edit, which
                // would otherwise discard the redo entries. super.undo and super.redo run first
                // and throw if the edit is in the wrong state.
                this.undoManager.addEdit(new AbstractUndoableEdit() {
                    private String before = new String((String)o3);
                    private String after = new String((String)o4);

                    public final void undo() {
                        super.undo();
                        HelpFrame.this.openPage(this.before, false);
                    }

                    public final void redo() {
                        super.redo();
                        HelpFrame.this.openPage(this.after, false);
                    }
                });
            }
        }
        catch (Exception ex) {}
        // Runs on failed loads too, so the buttons match the UndoManager's state.
        this.updateUndoButtons();
    }

    /**
     * Like openPage but for an absolute URL and with no same-page check. The visit is recorded
     * even if setPage throws an IOException, and replaying the edit passes the stored strings to
     * openPage.
     */
    private void openUrl(final URL url, final boolean b) {
        Object o = null;
        Object o2 = null;
        final String externalForm = url.toExternalForm();
        if (b) {
            o = new String(this.currentPage);
            o2 = new String(externalForm);
        }
        this.currentPage = new String(externalForm);
        try {
            this.contentView.setPage(url);
        }
        catch (IOException ex) {}
        if (b) {
            final Object o3 = o;
            final Object o4 = o2;
            this.undoManager.addEdit(new AbstractUndoableEdit() {
                private String before = new String((String)o3);
                private String after = new String((String)o4);

                public final void undo() {
                    super.undo();
                    HelpFrame.this.openPage(this.before, false);
                }

                public final void redo() {
                    super.redo();
                    HelpFrame.this.openPage(this.after, false);
                }
            });
        }
        this.updateUndoButtons();
    }

    /**
     * Normalises the query into upper-case terms and shows the matching topics in the given list.
     * For example, " help  me+now " becomes HELP, ME, NOW. Any failure is printed and leaves the
     * list's previous model in place.
     */
    public final void searchTopics(final RecentFileList recentFileList, final String s) {
        try {
            final String[] split = s.trim().replace('+', ' ').replaceAll("  ", " ").toUpperCase().split(" ");
            recentFileList.setModel(new TopicListModel(this, this.topicIndex.searchNodes(split)));
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        System.gc();
    }

    /**
     * Greys out back or next exactly when the UndoManager has nothing to undo or redo.
     */
    private void updateUndoButtons() {
        this.backButton.setEnabled(this.undoManager.canUndo());
        this.nextButton.setEnabled(this.undoManager.canRedo());
    }
}
