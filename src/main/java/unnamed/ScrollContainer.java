/*
 * Displays a model-sized area inside a fixed-size component and scrolls it with up to two 16-pixel
 * ModelScrollBars. The constructor builds a ContentPanel, whose instance initializer creates the
 * null-layout viewport Container that child views go into, so viewport exists only once content
 * has been built. When bounds arrive, onBoundsSet has updateSize grow the model's width and height
 * to fill the component and add, update or remove bars. It then sizes the content panel to the
 * space the bars leave and lets it move the viewport by the bar values. Cursor and mouse listeners
 * are mirrored onto the viewport, and offsetPoint maps viewport coordinates back.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.event.MouseInputListener;

public final class ScrollContainer extends ElementView implements ModelListener {
	// property keys, under the names this class gives them
	private static final Integer X_KEY = code4, Y_KEY = code5, WIDTH_KEY = code9, HEIGHT_KEY = code10,
		REFRESH_FLAG_KEY = code23, SIZE_MODE_KEY = code28, SCROLL_SPEED_KEY = code43, REFRESH_KEY = code83;

	private ModelScrollBar verticalBar;
	private ModelScrollBar horizontalBar;
	private Container viewport;
	private ContentPanel content;
	
	public ScrollContainer(ComponentModel m) {
		super(m);
		
		active = false;
		
		// Null layout, because onBoundsSet places the content and the bars by hand.
		setLayout(null);
		
		content = new ContentPanel(m);
		
		add(content);
		
		onData(SIZE_MODE_KEY);
	}

	public void bind(ComponentModel m2) {
		super.bind(m2);
		
		// The null checks let rebinding happen before the content panel or either bar exists.
		if (content != null) {
			content.model = m2;
		}
		if (verticalBar != null) {
			verticalBar.bind(m2);
		}
		if (horizontalBar != null) {
			horizontalBar.bind(m2);
		}
	}
	
	public void offsetPoint (Point point) {
		// Converts a viewport point to this component's space; the viewport's location is negative
		// while scrolled. Example: with the viewport at (-30,-40) and content at (0,0), the point
		// (100,100) becomes (70,60).
		point.x += viewport.getX() + content.getX();
		point.y += viewport.getY() + content.getY();
	}


	public void insertInto (ComponentSizer newSizer, ElementView src, int pos) {
		// With pos -1, AWT appends src. For pos 0 or above, src is inserted first, and if pos
		// exceeds the child count, both src and the sizer go to index 0 instead.
		if (pos < 0) {
			newSizer.addTo(viewport, pos);
			viewport.add(src, pos);
		} else {
			try {
				viewport.add(src, pos);
				newSizer.addTo(viewport, pos);
			} catch (IllegalArgumentException iae) {
				// Argument exception occurs when index is > # children.
				viewport.add(src, 0);
				newSizer.addTo(viewport, 0);
			}
		}
		
		viewport.validate();
		viewport.repaint();
	}
	
	public void moveInto (ElementView src, int pos) {
		// Both the view and its owning sizer are taken out of the viewport, then reinserted
		// together at pos.
		viewport.remove(src);
		src.owner.removeFrom(viewport);
		insertInto(src.owner, src, pos);
		
		viewport.validate();
		
		// Links on this container's model are cleared only when the moved view's model has
		// REFRESH_FLAG_KEY set true or has REFRESH_KEY at all.
		if ((src.model.hasProperty(REFRESH_FLAG_KEY) && src.model.getBoolean(REFRESH_FLAG_KEY)) 
		  || src.model.hasProperty(REFRESH_KEY)) {
			AppContext.arrangeActions.clearLinks(model, false);
		}
	}
	
	public void setCursor (Cursor cursor) {
		super.setCursor(cursor);
		viewport.setCursor(cursor);
	}
	
	public void addListener (MouseInputListener listener) {
		// Listeners also go on the viewport, so events over it arrive in viewport coordinates,
		// which offsetPoint converts.
		addMouseListener(listener);
		addMouseMotionListener(listener);
		
		viewport.addMouseListener(listener);
		viewport.addMouseMotionListener(listener);		
	}
	
	public void resetState () {
		content.refresh();
		
		// Update scrollbars
		if (verticalBar != null) {
			verticalBar.refresh();
		}
		if (horizontalBar != null) {
			horizontalBar.refresh();
		}
	}
	
	public int getWidth2() {
		// Size mode 1 reports the viewport, which has the full model size after
		// updateScrollOffset(true); other modes report the visible content panel.
		if (model.getByte(SIZE_MODE_KEY) == 1) {
			return viewport.getWidth();
		} else {
			return content.getWidth();
		}
	}
	
	public int getHeight2() {
		if (model.getByte(SIZE_MODE_KEY) == 1) {
			return viewport.getHeight();
		} else {
			return content.getHeight();
		}
	}
	
	public void onBoundsSet (Rectangle rect) {
		// updateSize runs first so the bar fields match the new bounds before anything is placed.
		// Example with both bars in 200x100: the vertical bar sits at (184,0) sized 16x84, the
		// horizontal bar at (0,84) sized 184x16, and content is 184x84, which leaves the corner
		// empty.
		updateSize(rect);
		
		// Place scrollbars & content
		if (verticalBar != null) {
			verticalBar.setLocation(rect.width - 16, 0);
			verticalBar.setSize(16, rect.height - ((horizontalBar != null)?16:0));
		} 
		if (horizontalBar != null){
			horizontalBar.setLocation(0, rect.height - 16);
			horizontalBar.setSize(rect.width - ((verticalBar != null)?16:0), 16);

		}
		
		content.setLocation(0,0);
		content.setSize(rect.width - ((verticalBar != null)?16:0), rect.height - ((horizontalBar != null)?16:0));
		// Called last because the offset computed during updateSize used the old content size;
		// this pass uses the new size and also resizes the viewport.
		content.onBoundsSet(rect);
	}
	
	public void refreshView() {
		// Recomputes the viewport position without resizing it, then lets the owner lay out its
		// extra nodes.
		content.updateScrollOffset(false);
		if (owner != null) {
			owner.layoutExtraNodes();		
		}
	}
	
	private void updateSize(Rectangle rect) {
		int cw, ch;
		
		// Read size from model
		ch = model.getInt(HEIGHT_KEY);
		cw = model.getInt(WIDTH_KEY);
		
		// Adjust model size to component size if necessary
		boolean adjusted = false;
		// Only one branch applies. Both dimensions grow when both fall short; otherwise one grows,
		// and the last two branches leave room for a bar. Example: a 150x150 model in 200x100
		// matches none of the first three branches and becomes 184 wide, so only a vertical bar is
		// needed.
		if (ch < rect.height && cw < rect.width) {
			ch = rect.height;
			cw = rect.width;
			adjusted = true;
		} else if (cw == rect.width && ch < rect.height) {
			ch = rect.height;
			adjusted = true;
		} else if (ch == rect.height && cw < rect.width) {
			cw = rect.width;
			adjusted = true;
		} else if (cw < rect.width - 16) {
			cw = rect.width - 16;
			adjusted = true;
		} else if (ch < rect.height - 16) {
			ch = rect.height - 16;
			adjusted = true;
		}
		
		// Set model values
		if (adjusted) {
			// The model is written only when a size changed, and the selection panel's frame range
			// is updated after it.
			model.setIntProperty(HEIGHT_KEY,ch);
			model.setIntProperty(WIDTH_KEY,cw);
			AppResources.selectionPanel.updateFrameRange();
		}
		
		// Initialize scrollbars
		if (ch > rect.height && cw > rect.width) {
			layoutScrollBars(true,true,rect,ch,cw);
		} else if (ch > rect.height) {
			layoutScrollBars(true,cw > rect.width-16,rect,ch,cw);
		} else if (cw > rect.width) {
			layoutScrollBars(ch > rect.height-16,true,rect,ch,cw);
		} else {
			layoutScrollBars(false,false,rect,ch,cw);
		}
	}
	
	private void layoutScrollBars(boolean showVertical, boolean showHorizontal, Rectangle rect, int ch,int cw) {
		int horizontalBarY, verticalBarX;
		horizontalBarY = verticalBarX = 0;
		
		// Remember scroll positions and remove scrollbars no longer needed
		if (verticalBar != null) {
			verticalBarX = verticalBar.value;
			if (!showVertical) {
				remove(verticalBar);
				verticalBar = null;
			}
		}
		if (horizontalBar != null) {
			horizontalBarY = horizontalBar.value;
			if (!showHorizontal) {
				remove(horizontalBar);
				horizontalBar = null;
			}
		}
		
		// Create or update scrollbars
		if (showVertical) {
			setupVerticalBar(showHorizontal, rect, ch, verticalBarX);
		}
		if (showHorizontal) {
			setupHorizontalBar(showVertical, rect, cw, horizontalBarY);
		}
		
		// Reposition the viewport
		content.updateScrollOffset(false);
		repaint();
	}

	private void setupVerticalBar(boolean hasHorizontal, Rectangle rect, int ch, int barlW) {
		// The range is the model height minus the visible height, so one unit of value is one
		// pixel of scroll. Example: ch 300 and height 100 with a horizontal bar give range 216 and
		// visible ratio 84/300 = 0.28.
		int range = ch - rect.height + (hasHorizontal?16:0);
		double depth = (rect.height - (hasHorizontal?16:0)) / (double) ch;
		// An existing bar is updated in place; otherwise a new one starts at the remembered
		// position.
		if (verticalBar != null) {
			verticalBar.maximum = range;
			verticalBar.setVisibleRatio(depth);
			verticalBar.setPosition(barlW);			
		} else {
			// 1 = vertical orientation
			verticalBar = new ModelScrollBar(1, barlW, 0, range, depth,
				model.getInt(SCROLL_SPEED_KEY), this, model);
			add(verticalBar);
		}
		verticalBar.refresh();
	}

	private void setupHorizontalBar(boolean hasVertical, Rectangle rect, int cw, int barlH) {
		// Same arithmetic as the vertical bar, applied to the width.
		int range = cw - rect.width + (hasVertical?16:0);
		double depth = (rect.width - (hasVertical?16:0)) / (double) cw;
		if (horizontalBar != null) {
			horizontalBar.maximum = range;
			horizontalBar.setVisibleRatio(depth);
			horizontalBar.setPosition(barlH);			
		} else {
			// 0 = horizontal orientation
			horizontalBar = new ModelScrollBar(0, barlH, 0, range, depth,
				model.getInt(SCROLL_SPEED_KEY), this, model);
			add(horizontalBar);
		}
		horizontalBar.refresh();
	}
	
	public void onData(Object key) {
		// Propagate a changed scroll speed to the scrollbars.
		if (key.equals(SCROLL_SPEED_KEY)) {
			int fDeltaFactor = model.getInt(SCROLL_SPEED_KEY);
			if (verticalBar != null) verticalBar.deltaFactor = fDeltaFactor;
			if (horizontalBar != null) horizontalBar.deltaFactor = fDeltaFactor;
		}
	}
	
	public void onChildAdded(int x, int y, Component source) {
		// Shows the context menu over source, or over this view when source is null, shifting
		// viewport coordinates by the viewport's offset.
		ImageContextMenu.getInstance(this).show((source == null)?this:source,x + viewport.getX(), y + viewport.getY());
	}
	
	public void release(boolean removeFromView) {
		super.release(removeFromView);
		
		if (verticalBar != null) verticalBar.release();
		if (horizontalBar != null) horizontalBar.release();
		
		content.disposeCache();
	}
	
	public Rectangle getVisibleBounds() {
		// The model position is shifted up and left by the current bar values, which equal pixel
		// offsets.
		return new Rectangle(
			model.getInt(X_KEY) - ((horizontalBar == null)?0:horizontalBar.value),
			model.getInt(Y_KEY) - ((verticalBar == null)?0:verticalBar.value),
			model.getInt(WIDTH_KEY),
			model.getInt(HEIGHT_KEY));
	}
	
	public void paintDirect (Graphics2D g2d) {
		Rectangle b = content.getBounds();
		// Each part is painted through its own child Graphics, translated and clipped to that
		// part's bounds, and disposed after use.
		Graphics2D xg2d = (Graphics2D) g2d.create(b.x, b.y, b.width, b.height);
		content.paintTo(xg2d);
		content.redraw();
		xg2d.dispose();
		
		if (verticalBar != null) {
			b = verticalBar.getBounds();
			Graphics g = g2d.create(b.x, b.y, b.width, b.height);
			verticalBar.paint(g);
			g.dispose();
		}
		if (horizontalBar != null) {
			b = horizontalBar.getBounds();
			Graphics g = g2d.create(b.x, b.y, b.width, b.height);		
			horizontalBar.paint(g);
			g.dispose();
		}
	}
	
	public Dimension currentSize () {
		return content.getSize();
	}

	/**
	 * These static accessors let ContentPanel reach the outer fields.
	 */
	public static final void setViewport(ScrollContainer c, Container px) {
		c.viewport = px;
	}
	
	public static final Container getViewport(ScrollContainer c) {
		return c.viewport;
	}
	
	public static final ModelScrollBar getVerticalBar(ScrollContainer c) {
		return c.verticalBar;
	}
	
	public static final ContentPanel getContent(ScrollContainer c) {
		return c.content;
	}

	public static final ModelScrollBar getHorizontalBar(ScrollContainer c) {
		return c.horizontalBar;
	}

	final class ContentPanel extends CachedPaintPanel {
		// Creates a new viewport and lets the 'viewport' instance variable point to it.
		{
			// Runs after CachedPaintPanel's constructor and sets the outer viewport field, so
			// viewport is set as soon as new ContentPanel returns in the outer constructor. The
			// drop handler is attached to the viewport on behalf of this container.
			ScrollContainer.setViewport(ScrollContainer.this, new Container());
			ScrollContainer.getViewport(ScrollContainer.this).setLayout(null);
			DropHandler.create(ScrollContainer.getViewport(ScrollContainer.this), ScrollContainer.this);
			add(ScrollContainer.getViewport(ScrollContainer.this));
		}

		ContentPanel(ComponentModel m) {
			super(m);
		}
		
		public void paintContent (Graphics2D g2) {
			paintFill(g2);
			paintBorder(g2);
		}

		public void paintOverlay (Graphics2D g2) {
			paintFrame(g2, getWidth(), getHeight());
		}
		
		public void onBoundsSet(Rectangle rect) {
			updateScrollOffset(true);
		}
		
		public void updateScrollOffset(boolean updateViewportSize) {
			int cw = model.getInt(WIDTH_KEY);
			int ch = model.getInt(HEIGHT_KEY);
			double vOffset = 0d;
			double hOffset = 0d;
			
			// Vertical offset
			if (ScrollContainer.getVerticalBar(ScrollContainer.this) != null) {
				// Because maximum equals model height minus content height, the ratio is 1 and the
				// offset equals the bar value in pixels. Example: ch 300, content 84, maximum 216
				// and value 50 give offset 50.
				vOffset = (ch - ScrollContainer.getContent(ScrollContainer.this).getSize().height) / 
							(double) ScrollContainer.getVerticalBar(ScrollContainer.this).maximum * ScrollContainer.getVerticalBar(ScrollContainer.this).value;
			}

			// Horizontal offset
			if (ScrollContainer.getHorizontalBar(ScrollContainer.this) != null) {
				hOffset = (cw - ScrollContainer.getContent(ScrollContainer.this).getSize().width) / 
					(double) ScrollContainer.getHorizontalBar(ScrollContainer.this).maximum * ScrollContainer.getHorizontalBar(ScrollContainer.this).value;
			}
			
			// A negative location shifts the viewport up and left by the rounded offsets; its size
			// is reset only when asked.
			if (updateViewportSize) ScrollContainer.getViewport(ScrollContainer.this).setSize(cw,ch);				
			ScrollContainer.getViewport(ScrollContainer.this).setLocation(- (int) Math.round(hOffset), - (int) Math.round(vOffset));
		}
	}}
