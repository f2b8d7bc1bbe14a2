package unnamed;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public final class ListView extends ElementView implements ModelListener
{
	private ModelScrollBar scrollBar;
	
	private int rowHeight;
	private int rowBaseline;
	private FontMetrics fontMetrics;
	private int[] margins;
	
	public ListView(ComponentModel model)
	{
		super(model);
		setLayout(null);
		DropHandler.create(this, this);
	}
	
	public final void bind(ComponentModel model)
	{
		super.bind(model);
		this.model.setProperty(code8, computeHeight());
	}
	
	public final void onData(Object notification)
	{
		// These notifications change the row count, visible row count or layout, so the view
		// bounds are resynced before detaching.
		if (notification.equals(code18) 
			|| notification.equals(code33)
			|| notification.equals(code34)
			|| notification.equals(code32)
			|| notification.equals(code31)
			|| notification.equals(code78)
			|| notification.equals(code79))
		{
			model.syncViewBounds();
			model.detach();
		}
	}
	
	private int computeHeight()
	{
		margins = model.getInsets();
		fontMetrics = getFontMetrics(model.getFont());
		// Rows are 2 px taller than the font. A font height of 14 gives 16 px rows.
		rowHeight = fontMetrics.getHeight() + 2;
		// Baseline offset inside a row: font height minus max descent.
		rowBaseline = fontMetrics.getHeight() - fontMetrics.getMaxDescent();
		
		int visibleRowCount = model.getInt(code78);
		// Top inset plus bottom inset plus visible rows. For example, 5 rows of 16 with insets 2
		// and 2 gives 84.
		int height = (visibleRowCount * rowHeight) + margins[0] + margins[2];
		
		// The scroll bar is rebuilt on every recompute so only one is ever added and it matches
		// the current row count.
		if (scrollBar != null)
		{
			remove(scrollBar);
			scrollBar = null;
		}
		
		CheckedOptionList model = this.model.getRef(code79);
		
		int rowCount = model.getSize();
			
		// A scroll bar appears only when rows overflow. With 10 rows and 4 visible, the maximum
		// value is 6 and the thumb ratio is 0.4.
		if (rowCount > visibleRowCount)
		{
			scrollBar = new ModelScrollBar(1, 0,
				rowCount - visibleRowCount, (double)visibleRowCount / (double)rowCount, 1, this,
				this.model);
			add(scrollBar);
		}
	
		return height;
	}
	
	public final void resetState()
	{
		super.resetState();
		if (scrollBar != null)
		{
			scrollBar.refresh();
		}
	}
	
	public final void refreshView()
	{
		if (cached)
		{
			resetState();
		}
		repaint();
	}

	public final void onBoundsSet(Rectangle bounds)
	{
		// The requested height is always overridden by the computed height.
		bounds.height = computeHeight();
		margins = model.getInsets();
		if (scrollBar != null)
		{
			// The bar is 16 px wide, at the right edge inside the right inset, and spans the inner
			// height.
			scrollBar.setBounds(bounds.width - margins[3] - 16,
				margins[0], 16, bounds.height - margins[0] - margins[2]);
		}
	}
	
	public final void paintContent(Graphics2D g)
	{
		paintBackground(g);
		paintLabel(g);
		paintRows(g);
		paintBevel(g, getWidth(), getHeight());
	}
	
	public final void paintDirect(Graphics2D g)
	{
		super.paintDirect(g);
		if (scrollBar != null)
		{
			Rectangle bounds = scrollBar.getBounds();
			// Clipped and translated, so the scroll bar paints in its own coordinates.
			Graphics scrollGraphics = g.create(bounds.x, bounds.y, bounds.width, bounds.height);
			scrollBar.paint(scrollGraphics);
			scrollGraphics.dispose();
		}
	}
	
	public final void updateBounds()
	{
		// Inner width excludes both side insets and, if present, the 16 px bar.
		int comp = margins[1] + margins[3];
		int sw = scrollBar != null ? 16 : 0;
		bounds.setBounds(margins[1], margins[0],
			model.getInt(code7) - (comp + sw),
			getHeight());
	}

	private void paintRows(Graphics g)
	{
		g.setFont(model.getFont());
		CheckedOptionList model = this.model.getRef(code79);
		Object[][] data = model.toArray();
		
		int index = 0;
		int end;
		int row = 0;
		
		// When scrolled, only the visible window of rows starting at the scroll value is drawn.
		// Otherwise every row is drawn.
		if (scrollBar != null && scrollBar.isVisible())
		{
			index = scrollBar.value;
			end = index + this.model.getInt(code78);
		}
		else
		{
			end = model.getSize();
		}
		
		for (; index < end; index++)
		{
			if (model.isChecked(index))
			{
				g.setColor(this.model.getColor(code70));
				g.fillRect(bounds.x, bounds.y + (row * rowHeight), bounds.width,
					rowHeight);
				g.setColor(this.model.getColor(code71));
			}
			else
			{
				g.setColor(this.model.getColor(code36));
			}
			// `row` counts drawn rows, so the first visible item sits at the top whatever `index`
			// is.
			g.drawString(data[0][index].toString(), margins[1] + 2,
				(margins[0] + (row * rowHeight)) + rowBaseline);
			row++;
		}
	}
	
	public final void onChildAdded(int x, int y, Component child)
	{
		Component source = child == null ? this : child;
		ContextMenu.getInstance().show(source, x, y);
	}
	
	public final void release(boolean full)
	{
		super.release(full);
		if (scrollBar != null)
		{
			scrollBar.release();
		}
	}
}
