/*
 * Hosts the player on an AWT panel and wires up the shared Globals state it runs on. The
 * constructor registers the panel as Globals.current, creates the page loader and popup menu, and
 * fills Globals.cache with fixed key-to-kind pairs, so code reading those globals depends on the
 * constructor having run. setState and refresh steer page changes through Globals.mainFrame.
 * update paints through an off-screen image and copies only the damaged area. getPreviewUrl,
 * createImage2 and openUrl resolve resources either from the applet's codeBase or from the current
 * document's work folder.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.io.File;
import java.net.URL;
import java.util.Hashtable;

public final class ApplicationPanel extends java.awt.Panel implements PlayerHost {
    /**
     * Back buffer the panel paints into. update creates it lazily and replaces it whenever the
     * panel size no longer matches it.
     */
    private Image offscreenImage;
    /**
     * Drawing context of offscreenImage. It is always replaced together with the image, so paint
     * never draws into a stale buffer.
     */
    private Graphics offscreenGraphics;
    /**
     * Clip of the latest update call, or the full panel when the caller set no clip.
     */
    private Rectangle clipBounds;
    /**
     * Last preview folder URL built by getPreviewUrl. It keeps its previous value, null at first,
     * when building a new one fails.
     */
    private URL previewUrl;
    /**
     * The folder of the built site when the player runs as the applet; null in the program.
     */
    public URL codeBase;

    /**
     * Every call records enabled in Globals. The main frame is asked to show a page only when
     * state differs from Globals.currentIndex, so repeating the current index changes just the
     * flag.
     */
    public final void setState(int state, boolean enabled) {
        Globals.enabled = enabled;
        if (state != Globals.currentIndex) {
            Globals.mainFrame.showPage(state);
        }
    }

    /**
     * Null layout means any child components keep the bounds set on them; nothing lays them out.
     * Globals.current is set before the page loader and popup menu are created, so the shared
     * globals already point at this panel while those are built.
     */
    public ApplicationPanel() {
        offscreenImage = null;
        previewUrl = null;
        setLayout(null);
        Globals.current = this;
        Globals.mainFrame = new PageLoader();
        Globals.lastState = new AboutPopupMenu();
        // The Hashtable starts with room for 100 entries. A key put twice keeps only the later
        // kind, and a null key or kind would throw NullPointerException.
        Globals.cache = new Hashtable(100);
        Globals.cache.put(ApplicationPanel.NUM_1, ApplicationPanel.KIND_1);
        Globals.cache.put(ApplicationPanel.NUM_2, ApplicationPanel.KIND_1);
        Globals.cache.put(ApplicationPanel.NUM_3, ApplicationPanel.KIND_2);
        Globals.cache.put(ApplicationPanel.NUM_4, ApplicationPanel.KIND_3);
        Globals.cache.put(ApplicationPanel.NUM_5, ApplicationPanel.KIND_3);
        Globals.cache.put(ApplicationPanel.NUM_6, ApplicationPanel.KIND_3);
        Globals.cache.put(ApplicationPanel.NUM_7, ApplicationPanel.KIND_3);
        Globals.cache.put(ApplicationPanel.NUM_8, ApplicationPanel.KIND_3);
        Globals.cache.put(ApplicationPanel.NUM_9, ApplicationPanel.KIND_3);
        Globals.cache.put(ApplicationPanel.NUM_10, ApplicationPanel.KIND_3);
        Globals.cache.put(ApplicationPanel.NUM_11, ApplicationPanel.KIND_4);
        Globals.cache.put(ApplicationPanel.NUM_12, ApplicationPanel.KIND_9);
        Globals.cache.put(ApplicationPanel.NUM_13, ApplicationPanel.KIND_9);
        Globals.cache.put(ApplicationPanel.NUM_14, ApplicationPanel.KIND_9);
        Globals.cache.put(ApplicationPanel.NUM_15, ApplicationPanel.KIND_4);
        Globals.cache.put(ApplicationPanel.NUM_16, ApplicationPanel.KIND_2);
        Globals.cache.put(ApplicationPanel.NUM_17, ApplicationPanel.KIND_4);
        Globals.cache.put(ApplicationPanel.NUM_18, ApplicationPanel.KIND_10);
        Globals.cache.put(ApplicationPanel.NUM_19, ApplicationPanel.KIND_3);
        Globals.cache.put(ApplicationPanel.NUM_20, ApplicationPanel.KIND_4);
        Globals.cache.put(ApplicationPanel.NUM_21, ApplicationPanel.KIND_3);
        Globals.cache.put(ApplicationPanel.NUM_22, ApplicationPanel.KIND_6);
        Globals.cache.put(ApplicationPanel.NUM_23, ApplicationPanel.KIND_8);
        Globals.cache.put(ApplicationPanel.NUM_24, ApplicationPanel.KIND_3);
        Globals.cache.put(ApplicationPanel.NUM_25, ApplicationPanel.KIND_3);
        Globals.cache.put(ApplicationPanel.NUM_26, ApplicationPanel.KIND_3);
        Globals.cache.put(ApplicationPanel.NUM_27, ApplicationPanel.KIND_3);
        Globals.cache.put(ApplicationPanel.NUM_28, ApplicationPanel.KIND_4);
        Globals.cache.put(ApplicationPanel.NUM_29, ApplicationPanel.KIND_3);
        Globals.cache.put(ApplicationPanel.NUM_30, ApplicationPanel.KIND_3);
        Globals.cache.put(ApplicationPanel.NUM_31, ApplicationPanel.KIND_2);
        Globals.cache.put(ApplicationPanel.NUM_32, ApplicationPanel.KIND_3);
        Globals.cache.put(ApplicationPanel.NUM_33, ApplicationPanel.KIND_8);
        Globals.cache.put(ApplicationPanel.NUM_34, ApplicationPanel.KIND_8);
        Globals.cache.put(ApplicationPanel.NUM_35, ApplicationPanel.KIND_8);
        Globals.cache.put(ApplicationPanel.NUM_36, ApplicationPanel.KIND_9);
        Globals.cache.put(ApplicationPanel.NUM_37, ApplicationPanel.KIND_4);
        Globals.cache.put(ApplicationPanel.NUM_38, ApplicationPanel.KIND_11);
        Globals.cache.put(ApplicationPanel.NUM_39, ApplicationPanel.KIND_3);
        Globals.cache.put(ApplicationPanel.NUM_40, ApplicationPanel.KIND_3);
        Globals.cache.put(ApplicationPanel.NUM_41, ApplicationPanel.KIND_3);
        Globals.cache.put(ApplicationPanel.NUM_42, ApplicationPanel.KIND_3);
        Globals.cache.put(ApplicationPanel.NUM_43, ApplicationPanel.KIND_3);
        Globals.cache.put(ApplicationPanel.NUM_44, ApplicationPanel.KIND_9);
        Globals.cache.put(ApplicationPanel.NUM_45, ApplicationPanel.KIND_9);
        Globals.cache.put(ApplicationPanel.NUM_46, ApplicationPanel.KIND_9);
        Globals.cache.put(ApplicationPanel.NUM_47, ApplicationPanel.KIND_9);
        Globals.cache.put(ApplicationPanel.NUM_48, ApplicationPanel.KIND_9);
        Globals.cache.put(ApplicationPanel.NUM_49, ApplicationPanel.KIND_9);
        Globals.cache.put(ApplicationPanel.NUM_50, ApplicationPanel.KIND_9);
        Globals.cache.put(ApplicationPanel.NUM_51, ApplicationPanel.KIND_3);
        Globals.cache.put(ApplicationPanel.NUM_52, ApplicationPanel.KIND_3);
        Globals.cache.put(ApplicationPanel.NUM_53, ApplicationPanel.KIND_3);
        Globals.cache.put(ApplicationPanel.NUM_54, ApplicationPanel.KIND_3);
        Globals.cache.put(ApplicationPanel.NUM_55, ApplicationPanel.KIND_8);
        Globals.cache.put(ApplicationPanel.NUM_56, ApplicationPanel.KIND_3);
        Globals.cache.put(ApplicationPanel.NUM_57, ApplicationPanel.KIND_2);
        Globals.cache.put(ApplicationPanel.NUM_58, ApplicationPanel.KIND_3);
        Globals.cache.put(ApplicationPanel.NUM_59, ApplicationPanel.KIND_8);
        Globals.cache.put(ApplicationPanel.NUM_60, ApplicationPanel.KIND_8);
        Globals.cache.put(ApplicationPanel.NUM_61, ApplicationPanel.KIND_8);
        Globals.cache.put(ApplicationPanel.NUM_62, ApplicationPanel.KIND_8);
        Globals.cache.put(ApplicationPanel.NUM_63, ApplicationPanel.KIND_4);
        Globals.cache.put(ApplicationPanel.NUM_64, ApplicationPanel.KIND_4);
        Globals.cache.put(ApplicationPanel.NUM_65, ApplicationPanel.KIND_2);
        Globals.cache.put(ApplicationPanel.NUM_66, ApplicationPanel.KIND_8);
        Globals.cache.put(ApplicationPanel.NUM_67, ApplicationPanel.KIND_1);
        Globals.cache.put(ApplicationPanel.NUM_68, ApplicationPanel.KIND_7);
        Globals.cache.put(ApplicationPanel.NUM_69, ApplicationPanel.KIND_9);
        Globals.cache.put(ApplicationPanel.NUM_70, ApplicationPanel.KIND_9);
        Globals.cache.put(ApplicationPanel.NUM_71, ApplicationPanel.KIND_9);
        Globals.cache.put(ApplicationPanel.NUM_72, ApplicationPanel.KIND_12);
        Globals.cache.put(ApplicationPanel.NUM_73, ApplicationPanel.KIND_1);
        Globals.cache.put(ApplicationPanel.NUM_74, ApplicationPanel.KIND_2);
        Globals.cache.put(ApplicationPanel.NUM_75, ApplicationPanel.KIND_2);
        Globals.cache.put(ApplicationPanel.NUM_76, ApplicationPanel.KIND_3);
        Globals.cache.put(ApplicationPanel.NUM_77, ApplicationPanel.KIND_8);
        Globals.cache.put(ApplicationPanel.NUM_78, ApplicationPanel.KIND_3);
        Globals.cache.put(ApplicationPanel.NUM_79, ApplicationPanel.KIND_5);
        Globals.cache.put(ApplicationPanel.NUM_80, ApplicationPanel.KIND_8);
        Globals.cache.put(ApplicationPanel.NUM_81, ApplicationPanel.KIND_2);
        Globals.cache.put(ApplicationPanel.NUM_82, ApplicationPanel.KIND_8);
        Globals.cache.put(ApplicationPanel.NUM_83, ApplicationPanel.KIND_13);
        Globals.cache.put(ApplicationPanel.NUM_84, ApplicationPanel.KIND_2);
        Globals.cache.put(ApplicationPanel.NUM_85, ApplicationPanel.KIND_2);
        Globals.cache.put(ApplicationPanel.NUM_86, ApplicationPanel.KIND_14);
        Globals.cache.put(ApplicationPanel.NUM_87, ApplicationPanel.KIND_15);
        Globals.cache.put(ApplicationPanel.NUM_88, ApplicationPanel.KIND_3);
        Globals.cache.put(ApplicationPanel.NUM_89, ApplicationPanel.KIND_3);
        Globals.cache.put(ApplicationPanel.NUM_90, ApplicationPanel.KIND_16);
        Globals.cache.put(ApplicationPanel.NUM_92, ApplicationPanel.KIND_16);
        Globals.cache.put(ApplicationPanel.NUM_93, ApplicationPanel.KIND_16);
        Globals.cache.put(ApplicationPanel.NUM_94, ApplicationPanel.KIND_3);
        Globals.cache.put(ApplicationPanel.NUM_95, ApplicationPanel.KIND_4);
        Globals.cache.put(ApplicationPanel.NUM_96, ApplicationPanel.KIND_3);
        Globals.cache.put(ApplicationPanel.NUM_97, ApplicationPanel.KIND_17);
        Globals.cache.put(ApplicationPanel.NUM_98, ApplicationPanel.KIND_18);
        Globals.cache.put(ApplicationPanel.NUM_99, ApplicationPanel.KIND_19);
        Globals.cache.put(ApplicationPanel.NUM_100, ApplicationPanel.KIND_2);
        Globals.cache.put(ApplicationPanel.NUM_101, ApplicationPanel.KIND_2);
        Globals.cache.put(ApplicationPanel.NUM_102, ApplicationPanel.KIND_20);
    }

    /**
     * Reloads the index first, then shows the page numbered by Globals.sequence, so the page is
     * chosen against freshly loaded data.
     */
    public final void refresh() {
        Globals.mainFrame.loadIndex();
        Globals.mainFrame.showPage(Globals.sequence);
    }

    /**
     * AWT's default update clears the background before calling paint, which flickers. This
     * version paints the whole panel off screen, then copies only the clip area onto the screen.
     */
    public final void update(Graphics graphics) {
        final Dimension dimension = this.getSize();
        clipBounds = graphics.getClipBounds();
        // getClipBounds returns null when no clip is set, so the whole panel is treated as
        // damaged.
        if (clipBounds == null) {
            clipBounds = new Rectangle(0, 0, dimension.width, dimension.height);
        }
        // Width and height are raised to at least 1 to keep the requested buffer size positive;
        // for example, a 0 by 300 panel gets a 1 by 300 buffer.
        if (offscreenImage == null || offscreenImage.getWidth(this) != dimension.width || offscreenImage.getHeight(this) != dimension.height) {
            offscreenImage = this.createImage(Math.max(1, dimension.width), Math.max(1, dimension.height));
            offscreenGraphics = offscreenImage.getGraphics();
        }
        this.paint(offscreenGraphics);
        // Source and destination rectangles are the same, so the clip area is copied one to one. A
        // clip of x 10, y 20, width 30, height 40 copies the area from (10,20) to (40,60).
        graphics.drawImage(offscreenImage, clipBounds.x, clipBounds.y, clipBounds.x + clipBounds.width, clipBounds.y + clipBounds.height, clipBounds.x, clipBounds.y, clipBounds.x + clipBounds.width, clipBounds.y + clipBounds.height, this);
    }

    /**
     * In the applet the codeBase is returned unchanged. Otherwise a URL to the prev folder under
     * the current document's work directory is built afresh on each call. If that throws, the
     * stack trace is printed and the last good URL, or null, is returned.
     */
    public final URL getPreviewUrl() {
        if (codeBase != null) return codeBase;
        try {
            previewUrl = new File(DocumentManager.getCurrentDocument().workDir, "prev").toURL();
        } catch (final Exception ex) {
            final Exception copy = ex;
            ex.printStackTrace();
        }
        return previewUrl;
    }

    /**
     * Delegates to the panel's Toolkit, whose createImage returns at once and loads the image data
     * later, as the image is drawn.
     */
    public final Image createImage2(final URL url) {
        return getToolkit().createImage(url);
    }

    /**
     * Hands the URL's external string form to SystemLauncher.openBrowser.
     */
    public final void openUrl(final URL url) {
        SystemLauncher.openBrowser(url.toExternalForm());
    }
}
