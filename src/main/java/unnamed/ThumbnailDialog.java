/*
 * A shared modal dialog that shows a site's pages as square thumbnails in a scrolling grid, sized
 * by a zoom slider. loadSite collects the pages from the root's owner, sorts them by their code53
 * value, creates a DragImagePanel for each, lays them out and shows the dialog. layoutThumbnails
 * works out the column count from the viewport width and places each panel by hand in a panel with
 * no layout manager, whose preferred size drives the scroll pane. Layout runs again on slider
 * changes and on viewport width changes. Scaled images are not refreshed while the slider is being
 * dragged.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class ThumbnailDialog extends JDialog
    implements AdjustmentListener, ChangeListener, ConstantTable
{
    private static ThumbnailDialog instance;

    private JPanel thumbPanel;
    private JScrollPane scrollPane;
    private JSlider zoomSlider;

    /**
     * The viewport width used by the last layout. The resize listener compares against it so that
     * layout only runs again when the width changes.
     */
    private int viewportWidth = 0;
    /**
     * Edge length of each thumbnail in pixels, which starts at the slider's initial value of 50.
     */
    private int thumbSize = 50;
    /**
     * Spacing between thumbnails and at the edges. With 0 the thumbnails touch.
     */
    private int thumbGap = 0;

    private Vector thumbnails = new Vector(); // Vector<DragImagePanel>

    public static final ThumbnailDialog getInstance()
    {
        if (instance == null) {
            instance = new ThumbnailDialog();
        }
        return instance;
    }

    /**
     * Refreshes the UI so with a changed look&feel.
     */
    public static final void refreshUI()
    {
        if (instance != null) {
            SwingUtilities.updateComponentTreeUI(instance);
        }
    }

    private ThumbnailDialog()
    {
        super(AppResources.mainWindow, SceneSwitcherTexts.strings[0], true);

        // With no layout manager, thumbnail positions come only from setBounds in
        // layoutThumbnails.
        thumbPanel = new JPanel(null);
        thumbPanel.setBackground(UIManager.getColor("controlShadow"));

        // The vertical bar is always present, so the viewport width does not change when the
        // content grows taller than the view.
        scrollPane = new JScrollPane(
            thumbPanel,
            JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED
        );
        scrollPane.getVerticalScrollBar().setUnitIncrement(56);
        // Every scroll step revalidates and repaints the thumbnail panel.
        scrollPane.getVerticalScrollBar().addAdjustmentListener(this);
        scrollPane.getViewport().putClientProperty("EnableWindowBlit", Boolean.TRUE);

        // The slider's range of 24 to 500 is also the range of thumbnail sizes, and its start
        // value of 50 matches thumbSize.
        zoomSlider = new JSlider(24, 500, 50);
        zoomSlider.addChangeListener(this);
        zoomSlider.setPreferredSize(new Dimension(100, zoomSlider.getPreferredSize().height));

        JPanel tempPanel = new JPanel(new GridBagLayout());

        AppResources.defaultHolder.set(
            1, 1, 1, 1, 0.0d, 0.0d,
            GridBagConstraints.WEST, GridBagConstraints.NONE,
            new Insets(1, 1, 1, 1), 0, 0
        );
        tempPanel.add(zoomSlider, AppResources.defaultHolder);

        AppResources.defaultHolder.set(
            2, 1, 1, 1, 1.0d, 0.0d,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
            new Insets(1, 1, 1, 1), 0, 0
        );
        // An empty filler with horizontal weight takes up the rest of the row, which keeps the
        // slider at the left.
        tempPanel.add(new Panel(), AppResources.defaultHolder);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(tempPanel, BorderLayout.NORTH);
        getContentPane().add(scrollPane, BorderLayout.CENTER);
        getContentPane().add(new JLabel(SceneSwitcherTexts.strings[1]), BorderLayout.SOUTH);

        // Dialog size
        Rectangle r = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        // The dialog opens at half the usable screen in each direction. For example, 1920x1040
        // gives 960x520.
        setSize(r.width / 2, r.height / 2);

        setLocationRelativeTo(null);

        scrollPane.getViewport().addComponentListener(new ComponentAdapter() {

            public final void componentResized(ComponentEvent event)
            {
                // Layout runs again only when thumbnails exist and the width differs from the last
                // layout. It then rescales the images as well.
                if (getThumbnails(ThumbnailDialog.this).size() > 0) {
                    if (getViewportWidth(ThumbnailDialog.this) != getScrollPane(ThumbnailDialog.this).getViewport().getWidth()) {
                        setViewportWidth (
                            ThumbnailDialog.this,
                            getScrollPane(ThumbnailDialog.this).getViewport().getWidth()
                        );
                        relayoutThumbnails(ThumbnailDialog.this, false);
                    }
                }
            }
        });
    }

    // ChangeListener

    public final void stateChanged(ChangeEvent event)
    {
        thumbSize = zoomSlider.getValue();
        // The scroll step equals the thumbnail size, so with no gap one step moves one row.
        scrollPane.getVerticalScrollBar().setUnitIncrement(thumbSize);
        // While the knob is dragged, image rescaling is skipped. The change fired when the drag
        // ends has adjusting false and rescales the images.
        layoutThumbnails(zoomSlider.getValueIsAdjusting());
    }

    // AdjustmentListener

    public final void adjustmentValueChanged(AdjustmentEvent ae)
    {
        thumbPanel.validate();
        thumbPanel.repaint();
    }

    // References

    public final void loadSite(ComponentModel root)
    {
        ComponentModel[] folder = root.getOwner().toArray();

        // Old thumbnails are removed from both the panel and the list so the two stay in step.
        thumbPanel.removeAll();
        thumbnails.clear();

        thumbPanel.setPreferredSize(new Dimension(1, 1));

        // Sort the array of pages

        int n = folder.length;

        // A bubble sort ascending by the code53 value. It swaps only on a strictly smaller value,
        // so pages with equal values keep their original order.
        for (int i = 0; i < n - 1; i++) {
            for (int j = 0; j < n - 1 - i; j++) {
                if (folder[j + 1].getInt(code53) < folder[j].getInt(code53)) {
                    ComponentModel temp = folder[j];
                    folder[j] = folder[j + 1];
                    folder[j + 1] = temp;
                }
            }
        }

        // Create the thumbnails

        for (int i = 0; i < folder.length; i++) {
            DragImagePanel panel = new DragImagePanel(folder[i], root);
            thumbnails.add(panel);
            thumbPanel.add(panel);
        }

        // This lays out at full quality before showing. Since the dialog is modal, setVisible
        // blocks until it closes.
        layoutThumbnails(false);

        setVisible(true);
    }

    // Implementation

    private void layoutThumbnails(boolean adjustingGuess)
    {
        if (thumbnails.size() > 0) {
            int ox = 0;
            int oy = 0;

            // A viewport that is not yet shown has width 0, which still gives one column through
            // the Math.max floor.
            viewportWidth = scrollPane.getViewport().getWidth();

            int count = viewportWidth - thumbGap;
            // For example, a width of 530 with a size of 50 and a gap of 0 gives 530/50 = 10
            // columns.
            int columns = Math.max(count / (thumbSize + thumbGap), 1);
            
            // Fewer thumbnails than columns shrink the panel to fit them. For example, 4
            // thumbnails at 50 give 200x50, while 23 thumbnails in 10 columns give 500 wide and
            // ceil(23/10)=3 rows, so 150 high.
            int panelWidth = thumbnails.size() < columns
                ? (thumbnails.size() * (thumbSize + thumbGap)) + thumbGap
                : (columns * (thumbSize + thumbGap)) + thumbGap;

            int panelHeight = thumbnails.size() < columns
                ? (thumbSize + thumbGap) + thumbGap
                : (((int)(thumbnails.size() / columns) +
                    (((thumbnails.size() % columns) > 0) ? 1 : 0)) *
                    (thumbSize + thumbGap) + thumbGap);

            thumbPanel.setPreferredSize(new Dimension(panelWidth, panelHeight));

            for (int i = 0; i < thumbnails.size(); i++) {
                DragImagePanel panel = (DragImagePanel)thumbnails.elementAt(i);

                // ox is the column and oy the row. Each cell is a thumbSize square that starts one
                // gap after the previous cell.
                panel.setBounds(
                    ox * (thumbSize + thumbGap) + thumbGap,
                    oy * (thumbSize + thumbGap) + thumbGap,
                    thumbSize,
                    thumbSize
                );

                if (! adjustingGuess) {
                    panel.updateScaledImage();
                }

                // next row
                if (++ox == columns) {
                    // After the last column, placement wraps to the start of the next row.
                    ox = 0;
                    oy++;
                }
            }
        } else {
            // With no thumbnails the panel collapses to 0x0.
            thumbPanel.setPreferredSize(new Dimension(0, 0));
        }

        thumbPanel.validate();
        thumbPanel.repaint();

        // Revalidating the scroll pane makes it pick up the new preferred size and update its
        // scrollbars.
        scrollPane.revalidate();
    }

    /* Accessors used by the viewport listener. */

    public static final Vector getThumbnails(ThumbnailDialog _this)
    {
        return _this.thumbnails;
    }

    public static final int getViewportWidth(ThumbnailDialog _this)
    {
        return _this.viewportWidth;
    }

    public static final JScrollPane getScrollPane(ThumbnailDialog _this)
    {
        return _this.scrollPane;
    }

    public static final void setViewportWidth(ThumbnailDialog _this, int width)
    {
        _this.viewportWidth = width;
    }

    public static final void relayoutThumbnails(ThumbnailDialog _this, boolean guess)
    {
        // Passing true skips rescaling of the thumbnail images during this layout.
        _this.layoutThumbnails(guess);
    }
}
