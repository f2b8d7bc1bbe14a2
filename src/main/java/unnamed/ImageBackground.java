/*
 * Loads the background picture once into the view's shared backImage field, then pre-renders a
 * buffer sized to maxSize according to the mode byte read from the view's model: 2 tiles the
 * picture, 0 centres it and crops any dimension that does not fit, and 1 stretches it. paint later
 * copies only the part of that buffer that meets the graphics clip. Exceptions are printed rather
 * than thrown, and if no buffer was made (including for an unknown mode), paint draws nothing.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.io.File;

public final class ImageBackground
								   implements Paintable, ConstantTable
{
	private BufferedImage image;
	private byte mode; // center, stretch or tile
	private Rectangle clipBounds;
	/**
	 * Set only in mode 0; it places the centred buffer in the same coordinates as maxSize.
	 */
	private Rectangle imageBounds;

	public ImageBackground( final Rectangle maxSize, final ElementView viewPanel, final String imagePath )
	{
		// The mode is read once here, so a later change in the model needs a new instance to take
		// effect.
		mode = viewPanel.model.getByte (code17);
		try
		{
			// image reference available?
			if( viewPanel.backImage == null )
			{
				File imageFile = new File( imagePath );
				// exists absolute path?
				if( !imageFile.exists() )
				{
					// try relative path
					final File docDir = DocumentManager.getCurrentDocument().workDir;
					// When the given path does not exist, the file is looked up in the current
					// document's work directory, using the name that recentFiles.getFileName
					// returns.
					imageFile = new File( docDir, AppContext.recentFiles.getFileName( imageFile ) );
				}
					
				if( imageFile.exists() ) // could be set relative now
				{
					final Image image2 = viewPanel.getToolkit().getImage( imageFile.getPath() );

					final MediaTracker mediaTracker = new MediaTracker( viewPanel );
					mediaTracker.addImage( image2, 0 );
					// Blocks until the toolkit has loaded the image, so the width and height
					// checked next are known, not -1.
					mediaTracker.waitForID( 0 ); 
			    	
					// has a valid size?
			    	if( image2.getWidth( null ) >= 0 && image2.getHeight( null ) >= 0)
			    	{
			    		// Cached on the view, so later instances skip loading and reuse this
			    		// picture even if imagePath differs.
			    		viewPanel.backImage = image2;	
			    	}
				}
			}
				
			// has a valid image reference ?
			if( viewPanel.backImage != null )
			{
				Graphics2D graphics2D;
				switch( mode )
				{
				    // TILED //
					case 2 :
						image = AppResources.mainWindow.graphicsConfig.createCompatibleImage( 
										maxSize.width, maxSize.height, Transparency.TRANSLUCENT );
						graphics2D = image.createGraphics();
						AppContext.paintHelper.applyRenderingHints( graphics2D );
						
						final int imgWdt = viewPanel.backImage.getWidth( null );
						final int imgHgt = viewPanel.backImage.getHeight( null );
						int x = 0, y = 0;
						// Rounds up to whole tiles: a width of 500 with a 200-pixel image gives 2
						// + 1 = 3 columns.
						final int nx = maxSize.width/imgWdt + (maxSize.width%imgWdt>0 ? 1 : 0);
						int ny = maxSize.height/imgHgt + (maxSize.height%imgHgt>0 ? 1 : 0);
						
						for( int i = 0; i < nx; i++ )
						{
							for( int j = 0; j < ny; j++ )
							{
								x = i*imgWdt;
								y = j*imgHgt;
								
								// The last tile copies only what still fits, taken from the
								// picture's top-left corner; for the third column above, this is
								// min(200, 500 - 400) = 100 pixels.
								final int iw = Math.min( imgWdt, maxSize.width-imgWdt*i );
								final int ih = Math.min( imgHgt, maxSize.height-imgHgt*j );
								graphics2D.drawImage( viewPanel.backImage, x, y, x + iw, y + ih, 0, 0, iw, ih, null );
							}
						}
						graphics2D.dispose();
						break;
						
					// CENTERED (or cropped in a dimension)
					case 0 :
						// de velikost korespondující s image
						final int imageWidth = viewPanel.backImage.getWidth( null );
						final int imageHeight = viewPanel.backImage.getHeight( null );
						// The picture fits: the buffer is picture-sized and centred. A 200x100
						// picture in a 400x300 area at (10,20) lands at (110,120).
						if( maxSize.width >= imageWidth && maxSize.height >= imageHeight )
						{
							image = AppResources.mainWindow.graphicsConfig.createCompatibleImage( 
								imageWidth, imageHeight, Transparency.TRANSLUCENT );
							graphics2D = image.createGraphics();
							AppContext.paintHelper.applyRenderingHints( graphics2D );
							graphics2D.drawImage( viewPanel.backImage, 0,0,null );
							graphics2D.dispose();
							imageBounds = new Rectangle( 
									maxSize.x + (maxSize.width-imageWidth)/2,
									maxSize.y + (maxSize.height-imageHeight)/2,
									imageWidth, imageHeight);
						}
						// crop in height dimension only
						else if( maxSize.width >= imageWidth )
						{
							image = AppResources.mainWindow.graphicsConfig.createCompatibleImage( 
								imageWidth, maxSize.height, Transparency.TRANSLUCENT );
							graphics2D = image.createGraphics();
							AppContext.paintHelper.applyRenderingHints( graphics2D );
							// A negative y offset keeps the middle rows: a height of 100 with a
							// 160-pixel picture draws at -30.
							graphics2D.drawImage( viewPanel.backImage, 0, (maxSize.height-imageHeight)/2, null );
							graphics2D.dispose();
							imageBounds = new Rectangle( 
								maxSize.x + (maxSize.width-imageWidth)/2, maxSize.y, 
								imageWidth, maxSize.height );
						}
						// crop in width dimension only
						else if( maxSize.height >= imageHeight )
						{
							image = AppResources.mainWindow.graphicsConfig.createCompatibleImage( 
								maxSize.width, imageHeight, Transparency.TRANSLUCENT );
							graphics2D = image.createGraphics();
							AppContext.paintHelper.applyRenderingHints( graphics2D );
							graphics2D.drawImage( viewPanel.backImage, (maxSize.width-imageWidth)/2, 0, null );
							graphics2D.dispose();
							imageBounds = new Rectangle( 
								maxSize.x, maxSize.y + (maxSize.height-imageHeight)/2, 
								maxSize.width, imageHeight );
						}
						// crop in both dimensions
						else
						{
							image = AppResources.mainWindow.graphicsConfig.createCompatibleImage( 
								maxSize.width, maxSize.height, Transparency.TRANSLUCENT );
							graphics2D = image.createGraphics();
							AppContext.paintHelper.applyRenderingHints( graphics2D );
							graphics2D.drawImage( viewPanel.backImage,
								(maxSize.width-imageWidth)/2, (maxSize.height-imageHeight)/2, null);
							graphics2D.dispose();
							// Cropped in both directions, so the buffer covers exactly maxSize.
							imageBounds = new Rectangle( maxSize );
						}
						break;
						
					// RESIZED //
					case 1:
						image = AppResources.mainWindow.graphicsConfig.createCompatibleImage( 
							maxSize.width, maxSize.height, Transparency.TRANSLUCENT );
						graphics2D = image.createGraphics();
						AppContext.paintHelper.applyRenderingHints( graphics2D );
						graphics2D.drawImage( viewPanel.backImage, 
											0, 0, maxSize.width, maxSize.height, null );
						graphics2D.dispose();
						break;
				// end switch( mode )
				}
			}
			
		//end try
		} 
		catch( final Exception e )
		{
			e.printStackTrace();
		}// end catch
	}

	public final void paint( final Graphics2D gr2, final Rectangle vismax )
	{
		if( image != null )
		{
			// paint image depending from the mode
			// paint image into the clipping part only
			clipBounds = gr2.getClipBounds();
			
			// In centred mode, the whole buffer is drawn at imageBounds, but only when the clip is
			// missing or overlaps it.
			if( mode == 0 )
			{
				if( clipBounds == null || clipBounds.intersects( imageBounds ) )
				{
					gr2.drawImage(image, imageBounds.x, imageBounds.y, null);
				}
			}
			else
			{
				if( clipBounds == null )
				{
					gr2.drawImage( image, vismax.x, vismax.y, null );
				}
				else if( clipBounds.intersects( vismax ) )
				{
					// The buffer is anchored at vismax's origin, so only the clip area is copied
					// from the matching offset: a clip of (50,60,100,40) with vismax at (10,20)
					// reads source (40,40)–(140,80).
					gr2.drawImage( image,
						clipBounds.x, clipBounds.y, 
						clipBounds.x + clipBounds.width, 
						clipBounds.y + clipBounds.height, 
						clipBounds.x-vismax.x, 
						clipBounds.y-vismax.y, 
						clipBounds.x + clipBounds.width-vismax.x, 
						clipBounds.y + clipBounds.height-vismax.y, null);
				}
			}
		}
	}

	public final void reset()
	{
		if( image != null )
		{
			// Only the buffer's resources are flushed; the image reference is kept.
			image.flush();
		}
	}
	
};
