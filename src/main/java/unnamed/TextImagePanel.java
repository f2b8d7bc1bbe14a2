/*
 * Text panel whose caret painting either draws text through its text source or, when the source
 * flags image use, draws one image file named after the item, stretched to the panel's current
 * size. The same image listener is added for both mouse and mouse-motion events.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

// Paints the stored text image when one is in use, otherwise the text itself
public final class TextImagePanel extends TextPanel
{

	/**
	 * Loaded on the first paint and then kept; while loading returns null, each paint tries again.
	 */
	private Image textImage;

	public TextImagePanel(CanvasView context)
	{
		super(context);
		ViewPanel.ImageToolListener listener = new ViewPanel.ImageToolListener();
		addMouseListener(listener);
		addMouseMotionListener(listener);
	}

	public final void paintCaret(Graphics g)
	{
		if (textSource.useImage)
		{
			if (textImage == null)
			{
				RecordKey itemName = textSource.getItemName(itemKey);
				// The file name is the item name, then .txtimg., then gif when imageFormat is -2
				// and jpg otherwise, e.g. page1.txtimg.jpg.
				textImage = Globals.mainFrame.loadImage(new StringBuffer().append(itemName.toString()).append(".txtimg.").append((textSource.imageFormat == -2) ? "gif" : "jpg").toString(), this, true);
			}
			if (textImage != null)
			{
				Dimension size = getSize();
				g.drawImage(textImage, 0, 0, size.width, size.height, this);
			}
		}
		else
		{
			textSource.drawText(g);
		}
	}

}
