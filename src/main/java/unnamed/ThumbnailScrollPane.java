/*
 * Lays out CachedImage items as DragItemPanel children of a content panel with absolute
 * positioning. Depending on the topic tree's thumbnail view, they appear as 18-pixel rows or as a
 * grid of square thumbnails. Every add and remove path keeps the items list and the content panel
 * in step. Each layout pass sets the content's preferred size, which is what the scroll pane
 * scrolls. Presses on items drive selection, preview or the popup menu, and a resize repositions
 * items without rescaling them.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public final class ThumbnailScrollPane extends JScrollPane implements ComponentListener, MouseListener {
    /**
     * Edge length in pixels of each grid cell and the vertical scroll step; images are scaled to
     * 10 less, leaving a margin.
     */
    public int thumbnailSize;
    private JPanel content;
    private ArrayList items;
    private ThumbnailPopupMenu popupMenu;

    /**
     * Popup for one item: openItem previews the image, and openFolderItem dispatches the image and
     * its path; the second item is added only when zoom is enabled.
     */
    private final class ThumbnailPopupMenu extends JPopupMenu implements ActionListener {
        private JMenuItem openItem;
        private JMenuItem openFolderItem;
        private Image image;
        private String path;

        public ThumbnailPopupMenu() {
            this.openItem = new JMenuItem(CatalogueTexts.labels[0]);
            this.openItem.addActionListener(this);
            this.openFolderItem = new JMenuItem(CatalogueTexts.labels[24]);
            this.openFolderItem.addActionListener(this);
            add(this.openItem);
            if (!AppConfig.isZoomEnabled()) {
                return;
            }
            add(this.openFolderItem);
        }

        public final void showFor(Component contextComponent, int x, int y, Image image, String path) {
            this.image = image;
            this.path = path;
            // The dispatch item is hidden when there is no original image to pass.
            this.openFolderItem.setVisible(this.image != null);
            super.show(contextComponent, x, y);
        }

        @Override // java.awt.event.ActionListener
        public final void actionPerformed(ActionEvent actionEvent) {
            if (actionEvent.getSource().equals(this.openItem)) {
                AppResources.helpTabs.topicTree.showPreview(this.image);
            } else {
                CommandDispatcher.getInstance().dispatch(this.image, this.path);
            }
        }
    }

    public ThumbnailScrollPane() {
        // In ScrollPaneConstants, 22 is vertical scroll bar always and 30 is horizontal scroll bar
        // as needed.
        super(22, 30);
        this.thumbnailSize = 50;
        this.content = new JPanel(null);
        // Starts at zero size; layoutItems sets the real preferred size.
        this.content.setPreferredSize(new Dimension(0, 0));
        setViewportView(this.content);
        setBorder(AppResources.getEtchedBorder());
        getViewport().putClientProperty("EnableWindowBlit", Boolean.TRUE);
        this.items = new ArrayList();
        this.popupMenu = new ThumbnailPopupMenu();
        this.verticalScrollBar.setUnitIncrement(this.thumbnailSize);
        addComponentListener(this);
    }

    @Override // javax.swing.JComponent
    public final void updateUI() {
        super.updateUI();
        // The JScrollPane constructor calls updateUI before popupMenu is assigned, so the null
        // check keeps that first call from failing.
        if (this.popupMenu == null) {
            return;
        }
        SwingUtilities.updateComponentTreeUI(this.popupMenu);
    }

    public final void removeItem(DragItemPanel item) {
        this.items.remove(item);
        this.content.remove(item);
    }

    public final void replaceItems(ArrayList newItems) {
        CachedImage cachedImage;
        // Flushes the old items' image buffers before the list and panel are cleared and a garbage
        // collection is requested; the new items then go through addItems.
        for (int i = 0; i < this.items.size(); i++) {
            cachedImage = ((DragItemPanel) this.items.get(i)).item;
            cachedImage.flushImages();
        }
        this.items.clear();
        this.content.removeAll();
        System.gc();
        addItems(newItems);
    }

    public final void addItems(ArrayList array) {
        for (int i = 0; i < array.size(); i++) {
            CachedImage cachedImage = (CachedImage) array.get(i);
            DragItemPanel dragItemPanel = new DragItemPanel(cachedImage);
            dragItemPanel.addMouseListener(this);
            this.items.add(dragItemPanel);
            this.content.add(dragItemPanel);
        }
        // Clears the topic tree's selection before the rescaling layout.
        AppResources.helpTabs.topicTree.clearSelection();
        layoutItems(true);
    }

    public final DragItemPanel addItem(CachedImage item) {
        DragItemPanel dragItemPanel = new DragItemPanel(item);
        dragItemPanel.addMouseListener(this);
        this.items.add(dragItemPanel);
        this.content.add(dragItemPanel);
        layoutItems(true);
        return dragItemPanel;
    }

    /**
     * Returns the first panel whose item file equals file, or null.
     */
    public final DragItemPanel findItem(File file) {
        DragItemPanel dragItemPanel;
        for (int i = 0; i < this.items.size(); i++) {
            dragItemPanel = (DragItemPanel) this.items.get(i);
            if (dragItemPanel.item.file.equals(file)) {
                return dragItemPanel;
            }
        }
        return null;
    }

    public final void layoutItems(boolean rescale) {
        int width = this.viewport.getWidth();
        if (!AppResources.helpTabs.topicTree.isThumbView()) {
            int maxX = 0;
            for (int i = 0; i < this.items.size(); i++) {
                DragItemPanel dragItemPanel = (DragItemPanel) this.items.get(i);
                dragItemPanel.updateState(false);
                // List mode: each item is one full-width row 18 pixels high, stacked by list
                // position.
                dragItemPanel.setBounds(0, i * 18, width, 18);
            }
            this.content.setPreferredSize(new Dimension(width, 18 * this.items.size()));
        } else {
            // square thumbnails in a grid, at least one column wide
            int thumbnailCols = width >= this.thumbnailSize ? width / this.thumbnailSize : 1;
            int x = 0;
            int y = 0;
            int maxX = 0;
            int maxY = 0;
            for (int i4 = 0; i4 < this.items.size(); i4++) {
                DragItemPanel dragItemPanel2 = (DragItemPanel) this.items.get(i4);
                dragItemPanel2.updateState(true);
                dragItemPanel2.setBounds(x * this.thumbnailSize, y * this.thumbnailSize, this.thumbnailSize, this.thumbnailSize);
                if (rescale) {
                    dragItemPanel2.item.scale(this.thumbnailSize - 10);
                    dragItemPanel2.repaint(10L);
                }
                // The position advances only between items, so maxX and maxY track the cells in
                // use. E.g. 6 items in 4 columns reach maxX 3 and maxY 1, giving a 200 by 100
                // preferred size. One item, or none, gives a single 50 by 50 cell.
                if (i4 < this.items.size() - 1) {
                    x++;
                    if (x == thumbnailCols) {
                        x = 0;
                        y++;
                    }
                    if (x > maxX) {
                        maxX = x;
                    }
                    if (y > maxY) {
                        maxY = y;
                    }
                }
            }
            this.content.setPreferredSize(new Dimension((maxX + 1) * this.thumbnailSize, (maxY + 1) * this.thumbnailSize));
        }
        this.content.revalidate();
        this.content.repaint();
        revalidate();
        repaint();
    }

    /**
     * With instant true the images are not rescaled; positions and the scroll step still follow
     * the new size.
     */
    public final void setThumbnailSize(int size, boolean instant) {
        this.thumbnailSize = size;
        layoutItems(!instant);
        this.verticalScrollBar.setUnitIncrement(this.thumbnailSize);
    }

    @Override // java.awt.event.ComponentListener
    public final void componentResized(ComponentEvent componentEvent) {
        layoutItems(false);
    }

    @Override // java.awt.event.ComponentListener
    public final void componentMoved(ComponentEvent componentEvent) {
    }

    @Override // java.awt.event.ComponentListener
    public final void componentShown(ComponentEvent componentEvent) {
    }

    @Override // java.awt.event.ComponentListener
    public final void componentHidden(ComponentEvent componentEvent) {
    }

    @Override // java.awt.event.MouseListener
    public final void mousePressed(MouseEvent e) {
        DragItemPanel item = (DragItemPanel) e.getSource();
        // In state 10, a press hands the item to the file cell editor and skips all menu and
        // selection handling.
        if (HelpSetup.state == 10) {
            AppResources.fileCellEditor.acceptFile(item.item);
            return;
        }
        // Checked in order: right button opens the popup, a double click previews, Ctrl toggles
        // the item in the topic tree's selection and highlights it from the result, and a plain
        // press selects only this item.
        if (SwingUtilities.isRightMouseButton(e)) {
            CachedImage image = item.item;
            this.popupMenu.showFor(item, e.getX(), e.getY(), image.original, image.file.getPath());
        } else if (e.getClickCount() == 2) {
            AppResources.helpTabs.topicTree.showPreview(item.item.original);
        } else if (e.isControlDown()) {
            boolean highlight = AppResources.helpTabs.topicTree.toggleSelection(item);
            item.setHighlighted(highlight);
        } else {
            AppResources.helpTabs.topicTree.selectSingle(item);
            item.setHighlighted(true);
        }
    }

    @Override // java.awt.event.MouseListener
    public final void mouseReleased(MouseEvent mouseEvent) {
    }

    @Override // java.awt.event.MouseListener
    public final void mouseClicked(MouseEvent mouseEvent) {
    }

    @Override // java.awt.event.MouseListener
    public final void mouseExited(MouseEvent mouseEvent) {
    }

    @Override // java.awt.event.MouseListener
    public final void mouseEntered(MouseEvent mouseEvent) {
    }

    /**
     * Refreshes every panel whose file matches, not just the first, at thumbnailSize minus 10.
     */
    public final void resizeItem(File file) {
        DragItemPanel dragItemPanel;
        for (int i = 0; i < this.items.size(); i++) {
            dragItemPanel = (DragItemPanel) this.items.get(i);
            if (dragItemPanel.item.file.equals(file)) {
                dragItemPanel.refreshItem(this.thumbnailSize - 10);
            }
        }
    }

}
