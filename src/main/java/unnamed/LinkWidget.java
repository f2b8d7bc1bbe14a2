package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.net.URL;

/**
 * Page player widget for a webcam element: the picture at the address NUM_57 is fetched again
 * every NUM_58 milliseconds while the page is shown.
 */
public final class LinkWidget extends ViewPanel implements Runnable {
    private Image image;
    private Thread loader;
    private volatile boolean running = true;

    public LinkWidget(CanvasView context) {
        super(context);
        loader = new Thread(this);
        loader.setDaemon(true);
        loader.start();
    }

    /**
     * Each round fetches a fresh picture, so the browser's image cache is not used.
     */
    public final void run() {
        while (running) {
            try {
                String address = context.getString(NUM_57);
                URL url = address.startsWith("http://") ? new URL(address) : new URL(Globals.current.getPreviewUrl(), address);
                Image next = Globals.current.createImage2(url);
                MediaTracker tracker = new MediaTracker(this);
                tracker.addImage(next, 0);
                tracker.waitForID(0);
                tracker.removeImage(next);
                if (!tracker.isErrorAny()) {
                    Image previous = image;
                    image = next;
                    refresh();
                    if (previous != null)
                        previous.flush();
                }
                Thread.sleep(Math.max(100, context.getInt(NUM_58)));
            } catch (Exception e) {
                running = false;
            }
        }
    }

    public final void stop() {
        running = false;
    }

    public final void paintContent(Graphics g) {
        Dimension size = getSize();
        paintBackground(g, 0, 0, size.width, size.height);
        paintForeground(g, 0, 0, size.width, size.height);
        if (image != null)
            g.drawImage(image, 0, 0, size.width, size.height, this);
        paintBevel(g, size.width, size.height);
    }
}
