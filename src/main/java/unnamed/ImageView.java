/*
 * View for an image element that keeps the image path in the model, loads the picture on a daemon
 * thread and paints it through an ImageRenderer scaled to the view's bounds. bindWithImage and
 * setImagePath set the path, and they start a load only when no image is held. The loader copies
 * the file into a translucent compatible image and then has the renderer scale it to the width and
 * height stored in the model. applyRecord and setImagePath also log the file name in the current
 * document's file map. publishState records a resize to the image's own size as an undoable edit.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.io.File;

public final class ImageView extends ElementView
{
	// property keys, under the names this class gives them
	private static final Integer ITEM_TYPE = code1, IMAGE_WIDTH = code7, IMAGE_HEIGHT = code8, IMAGE_PATH = code84;

	public	BufferedImage	image;
	private ImageRenderer renderer;
	private String		  imagePath;


	public ImageView(ComponentModel model, BufferedImage image)
	{
		super(model, image);
		DropHandler.create(this, this);
	}
	
	public final void bindWithImage(ComponentModel model, BufferedImage image)
	{
		super.bind(model);
		
		// The renderer is created once and kept across rebinds.
		if (renderer == null)
			renderer = new ImageRenderer(this);
		
		// The path has to be read before loadImageAsync runs, because that method loads only when
		// image is null and a path is set.
		imagePath = this.model.getString(IMAGE_PATH);
		
		this.image = image;
		loadImageAsync();
	}
	
	public final void onBoundsSet(Rectangle bounds)
	{
		renderScaled(bounds.width, bounds.height);
	}
	
	public final void applyRecord(CachedImage	image)
	{
		// Frees the old image's resources before it is replaced.
		if (this.image != null) this.image.flush();
			
		this.image = image.original;
		this.imagePath = image.file.getPath();

		model.setPropertyAndNotify(IMAGE_PATH, imagePath);

		model.syncViewBounds();
		model.detach();
		DocumentManager.getCurrentDocument().addFileToMap(model.getItemType(ITEM_TYPE).toString(),(new File(imagePath)).getName());
	}
	
	public final void setImagePath(String imagePath)
	{
		if (image != null) image.flush();
		// Clearing image is what lets loadImageAsync start a new load for the new path.
		image = null;
		
		this.imagePath = imagePath;
		
		model.setPropertyAndNotify(IMAGE_PATH, this.imagePath);
		
		model.syncViewBounds();
		loadImageAsync();
		
		// Log it
		DocumentManager.getCurrentDocument().addFileToMap(model.getItemType(ITEM_TYPE).toString(),(new File(this.imagePath)).getName());
	}
	
	private void loadImageAsync()
	{
		// Nothing is loaded when an image is already present or when no path is set.
		if (image == null && imagePath != null)
		{
			Thread thread = new Thread()
			{
				public final void run()
				{
					File file = new File(getImagePath(ImageView.this));
					boolean recoveredFromName = false;
					Image	srcImage = null;
					
					if (!file.exists())
					{
						// look for a file of that name in the document's folder
						file = new File(DocumentManager.getCurrentDocument().workDir,
													 	AppContext.recentFiles.getFileName(file));
						// This flag makes a successful fallback write the found path back to
						// IMAGE_PATH, so later loads use it directly.
						recoveredFromName = true;
					}
					
					if (file.exists())
					{
						if (recoveredFromName)
							model.setPropertyAndNotify(IMAGE_PATH, file.getPath());
						
						// Toolkit.createImage returns at once and the pixels arrive
						// asynchronously, which is why the MediaTracker wait follows.
						srcImage = getToolkit().createImage(file.getPath());
					}
					
					if (srcImage != null)
					{
						// wait for the image to be loaded
						MediaTracker tracker = new MediaTracker(ImageView.this);
						
						try
						{
							tracker.addImage(srcImage, 0);
							// Blocks this background thread, not the UI, until loading has
							// finished.
							tracker.waitForID(0);
							
							// Copying into a translucent compatible image keeps the alpha channel
							// and gives the renderer a BufferedImage to scale.
							image = AppResources.mainWindow.graphicsConfig.createCompatibleImage(
																			srcImage.getWidth(null),
																			srcImage.getHeight(null),
																			Transparency.TRANSLUCENT);
							
							Graphics g = image.getGraphics();
							g.drawImage(srcImage, 0, 0, null);
							g.dispose();
						
							// Scales to the size stored in the model, not to the view's current
							// bounds.
							renderWith(ImageView.this,
									   model.getInt(IMAGE_WIDTH),
									   model.getInt(IMAGE_HEIGHT));
							model.detach();
							srcImage.flush();
						}
						catch (InterruptedException interruptedException)
						{
						}
					}
				}
			};
			
			// A daemon thread, so a pending load does not keep the JVM running.
			thread.setDaemon(true);
			thread.start();
		}
	}

	public final void publishState()
	{
		// Without a loaded image there is no natural size to apply, so nothing happens.
		if (image != null)
		{
			ComponentModelList elementList = new ComponentModelList(1);
			elementList.add(model);
		
			// Bounds are captured before and after the model is set to the image's own width and
			// height, and both sets go into a ResizeCommand for undo and redo.
			RectangleList undoBounds = new RectangleList(1);
			undoBounds.addRectangle(model.getBounds());
			
			model.setIntProperty(IMAGE_WIDTH, image.getWidth(this));
			model.setIntProperty(IMAGE_HEIGHT, image.getHeight(this));
			
			model.syncViewBounds();
			model.detach();
			
			RectangleList redoBounds = new RectangleList(1);
			redoBounds.addRectangle(model.getBounds());
			
			DocumentManager.getCurrentDocument().currentPage.addEdit(
					new ResizeCommand(elementList,
									  undoBounds,
									  redoBounds));
		}
	}

	public final void paintContent(Graphics2D g2)
	{
		paintBackground(g2);
		paintLabel(g2);
		renderer.paint(g2);
		paintBevel(g2, getWidth(), getHeight());
	}
	
	private void renderScaled(int width, int height)
	{
		// nothing to draw until an image is loaded
		if (image != null)
			renderer.scale(image, width, height);
	}

	public final void onChildAdded(int x, int y, Component selected)
	{
		ImagePopupMenu.forTarget(this).show((selected != null) ? selected : this, x, y);
	}
	
	/**
	 * Frees the image, clears the renderer and drops the path before the superclass release, so a
	 * later bind starts from an empty state.
	 */
	public final void release(boolean unregister)
	{
		if (image != null)
		{
			image.flush();
			this.image = null;
		}
		renderer.clear();
		imagePath = null;
		super.release(unregister);
	}

	/**
	 * Static accessors that the loader thread uses to read the path and to trigger scaling on the
	 * outer view.
	 */
	public static final String getImagePath(ImageView view)
	{
		return view.imagePath;
	}

	public static final void renderWith(ImageView image, int x, int y)
	{
		image.renderScaled(x, y);
	}
}
