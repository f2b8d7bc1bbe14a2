/*
 * Two-tab panel pairing a FolderRef and an ImageBrowser; the FolderRef tab is added first, so it
 * is selected initially. refresh and apply forward to the browser's loadGroups and flush. showFile
 * removes the file from the browser and selects it in the FolderRef.
 */
package unnamed;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JTabbedPane;

public final class HelpTabs extends ViewComponent {
    public ImageBrowser topicTree;
    private FolderRef searchPanel;

    public HelpTabs() {
        super((byte) 0);
        this.setLayout(new BorderLayout());
        this.topicTree = new ImageBrowser();
        this.searchPanel = new FolderRef();
        final JTabbedPane tabbedPane = new JTabbedPane();
        tabbedPane.add(CatalogueTexts.labels[13], this.searchPanel);
        tabbedPane.add(CatalogueTexts.labels[12], this.topicTree);
        this.add(tabbedPane, "Center");
    }

    public final void refresh() {
        this.topicTree.loadGroups();
    }

    public final void apply() {
        this.topicTree.flush();
    }

    public final void showFile(final File activeFile) {
        this.topicTree.removeImage(activeFile);
        this.searchPanel.selectFile(activeFile);
    }
}
