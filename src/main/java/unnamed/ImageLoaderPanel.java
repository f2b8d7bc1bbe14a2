package unnamed;

import java.awt.Rectangle;

/**
 * Component that loads an image from a URL and reloads it periodically.
 *
 */
public final class ImageLoaderPanel extends ElementView implements Runnable {

	
	/**
	 * Follows visibility, so only a real change starts or stops loading. run also clears it on
	 * exit.
	 */
	private boolean active2 = false;	// is active state set
	/**
	 * Set by the loader thread. Clearing it asks the loop to stop, but that takes effect only at
	 * the next check, after the current load and sleep.
	 */
	private boolean running = false;	// is thread running
	/**
	 * Held while the image is loaded, swapped, scaled or flushed, so no two threads replace it at
	 * once.
	 */
	private java.lang.Object lock = new java.lang.Object();	// image lock object
	/**
	 * The current loader thread, or null when none should run. Older threads end at their next check.
	 */
	private volatile Thread loaderThread = null;
	private java.awt.Image image = null;	// loaded image
	private boolean failed = false;		// has image load failed
	
	
	public ImageLoaderPanel (ComponentModel c)
	{
		// call super
		super(c);
	}
	
	
	/**
	 * Gets whether this type of component uses a buffered image.
	 *
	 * @return <b>true</b> if the component would like its own buffer, <b>false</b> to draw on parent's surface.
	 */
	public final boolean usesBuffer ()
	{
		// image-based title needs buffer
		return AppConfig.isTitleShown();
	}
	
	
	/**
	 * Sets the active state, starting the loader thread or clearing the image.
	 *
	 * @param state <b>true</b> to activate the component, or <b>false</b> if not.
	 */
	public final void onVisibilityChanged (boolean state)
	{
		// check for state change
		if (active2 != state)
		{
			// update state
			active2 = state;
			
			// check for new active state
			if (active2)
			{
				// start a new loader; any older one ends at its next check
				running = true;
				(loaderThread = new Thread (ImageLoaderPanel.this)).start();
			}
			else
			{
				// cancel and clear image
				synchronized (lock) {image = null;}
				loaderThread = null;
				// The loader thread is not interrupted. It ends when it next tests this flag.
				running = false;
				
				// repaint
				repaint();
			}
		}
	}
	
	
	/**
	 * Rescales any loaded image to new bounds.
	 *
	 * @param r The component's new client rectangle.
	 */
	public final void onBoundsSet (Rectangle r)
	{
		// resize and repaint if it already exists
		if (image != null) scaleImage(r.width,r.height);
	}
	
	
	/**
	 * Scale image.
	 *
	 * @param width The desired width.
	 * @param height The desired height.
	 */
	private void scaleImage (int width, int height)
	{
		// lock image
		synchronized (lock)
		{
			// resize only if new size is different
			if (image != null && ((image.getWidth(null) != width) || (image.getHeight(null) != height)))
			{
				// resize
				image = image.getScaledInstance(width,height,AppContext.preferences.paintQuality ? java.awt.Image.SCALE_SMOOTH : java.awt.Image.SCALE_FAST);
				
				// load image
				java.awt.MediaTracker loader = new java.awt.MediaTracker(ImageLoaderPanel.this);
				// Waits until the scaled instance is fully produced, so paintContent never draws a
				// half-built image.
				loader.addImage(image,0);
				try
				{
					// load and wait
					loader.waitForID(0);
					// Removes the finished image so the short-lived tracker keeps no entry for it.
					loader.removeImage(image,0);
				}
				catch (Exception error) {error.printStackTrace();}
			}
		}
		
		// repaint
		repaint();
	}
	
	
	/**
	 * Loads image.
	 */
	public final void run ()
	{
		// mark running, reset flag and repaint
		running = true;
		// A restart clears any earlier failure, so the not-found graphic goes away while loading.
		failed = false;
		repaint();
		
		// Any exception, such as a malformed URL or an interrupted sleep, ends all reloading and
		// sets failed.
		try
		{
			// run while reloads are requested
			while (running && loaderThread == Thread.currentThread())
			{
				// create URL from the image source
				java.net.URL url = new java.net.URL(this.model.getString(code57));
				
				// load image
				java.awt.Image i = getToolkit().createImage(url);
				java.awt.MediaTracker loader = new java.awt.MediaTracker(ImageLoaderPanel.this);
				loader.addImage(i,0);
				loader.waitForID(0);
				if (loader.isErrorID(0)) throw new java.io.IOException(url.toString());
				loader.removeImage(i,0);
				
				// lock image
				synchronized (lock)
				{
					// The lock is held only for the swap, so scaleImage and release cannot act on
					// the image during it.
					// free any old image and assign new one
					if (image != null) image.flush();
					// The old image is flushed before it is replaced, which frees its pixel data
					// right away.
					image = i;
				}
				
				// resize and repaint
				scaleImage(this.getWidth(),this.getHeight());
				
				// delay until next load
				Thread.sleep(Math.max(100, this.model.getInt(code58)));
			}
		}
		catch (Exception error) {failed = true;}
		
		// clear running flag and repaint
		if (loaderThread == Thread.currentThread())
		{
			running = false;
			// Resetting the active state lets a later onVisibilityChanged(true) start a new thread.
			active2 = false;
			loaderThread = null;
		}
		repaint();
		
		// rebuild the painters for the final state
		refresh();
	}
	
	
	/**
	 * Paints component contents.
	 *
	 * @param g The current graphics context.
	 */
	public final void paintContent (java.awt.Graphics2D g)
	{
		// paint edit background and content frame
		paintBackground(g);
		// The background, label and bevel are painted first, so the image or failure graphic is
		// drawn over them.
		paintLabel(g);
		paintBevel(g,this.getWidth(),this.getHeight());
		
		// check for failed image
		if (failed)
		{
			// paint not-found graphic
			g.setColor(java.awt.Color.gray);
			// The not-found graphic is a framed 17x16 box with a grey shadow one pixel down and
			// right, crossed by a red X, with the address text drawn at x 22.
			g.drawRect(2,3,17,16);
			g.setColor(java.awt.Color.black);
			g.drawRect(1,2,17,16);
			g.drawString(this.model.getString(code57),22,15);
			g.setColor(java.awt.Color.red.darker());
			g.drawLine(5,5,16,16);
			g.drawLine(16,5,5,16);
			g.setColor(java.awt.Color.red);
			g.drawLine(4,5,15,16);
			g.drawLine(15,5,4,16);
		}
		else
		{
			// paint image if it is valid
			if (image != null) g.drawImage(image,0,0,this);
		}
	}
	
	
	/**
	 * Shows the component popup menu.
	 *
	 * @param x The horizontal location of the menu.
	 * @param y The vertical location of the menu.
	 * @param caller The component to show the menu on (pass <b>null</b> to use this component).
	 */
	public final void onChildAdded (int x, int y, java.awt.Component caller)
	{
		// popup component menu
		ElementContextMenu.getMenu(this.model).show(caller == null ? ImageLoaderPanel.this : caller,x,y);
	}
	
	
	/**
	 * Disposes component, freeing image and its resources.
	 *
	 * @param clearStyles Passed on to the base component.
	 */
	public final void release (boolean clearStyles)
	{
		// release component
		super.release(clearStyles);
		
		// stop thread
		running = false;
		
		// check for image
		if (image != null)
		{
			// dispose image
			synchronized (lock)
			{
				// Flushed under the lock, so a scale or load in progress finishes before the image
				// is dropped.
				if (image != null) image.flush();
				image = null;
			}
		}
	}
	
}
