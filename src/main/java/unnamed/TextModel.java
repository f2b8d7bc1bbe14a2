/*
 * Holds an editable block of text as glyphs in two linked views. The first is glyphs, one flat
 * list in text order. The second is rows, a list of GlyphRunLayout objects that each hold a run of
 * glyphs; every CharCell points back to its row through listener. The insert and remove methods
 * update both views and the back-pointers together, then may ask AppContext.textLayouter to lay
 * out lines again starting from the row they touched. cursor and the selection indices are
 * positions in glyphs. Bounds come from glyphBounds, which the layouter's computeColumns fills and
 * each glyph's columnIndex selects.
 */
package unnamed;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.util.ArrayList;

import javax.swing.UIManager;

public final class TextModel implements ConstantTable
{
	public ArrayList rows; // list of GlyphRunLayouts who are holding the glyphs on separate rows
	public GlyphList glyphs; // all glyphs which make up the text

	public Rectangle[] glyphBounds;
	public Rectangle[] lineBounds;

	public ComponentModel owner;
	/**
	 * These are indices into glyphs. The selection covers selStart up to but not including selEnd,
	 * and it is empty when the two are equal.
	 */
	public int cursor; public int selStart; public int selEnd; public int selAnchor;
	/**
	 * commitEdit passes these to repaintRange as a start and an end glyph index.
	 */
	public int anchorX = 0; public int anchorY = 0;
	/**
	 * boundsOf merges this into the repaint area only when the end index is negative.
	 */
	public Rectangle dirtyRect = new Rectangle();
	public boolean dirty = false; public TextStylePanel2 listener;

	/**
	 * With startRow false the model holds no glyphs and no rows, so methods that read glyph 0 fail
	 * until setText fills it.
	 */
	public TextModel(ComponentModel model, boolean startRow)
	{
		this.owner = model;
		reset();
		if (startRow) createFirstRow();
	}

	private void reset() {
		rows = new ArrayList(10);
		glyphs = new GlyphList(50); glyphBounds = new Rectangle[0];
		lineBounds = new Rectangle[0];
		selAnchor = selEnd = selStart = cursor = 0;
	}

	/**
	 * Leaves the model with exactly one newline glyph in one row. computeColumns must run first
	 * because the newline's position is taken from glyphBounds[0].
	 */
	private void createFirstRow() {
		AppContext.textLayouter.computeColumns(this);
		try {
			// The colour, font and flag come from the owner's current settings, the same way
			// setText builds its cells.
			CharCell empty = new CharCell('\n',
				owner.getColor(code36).getRGB(),
				owner.getFont(), owner.getBoolean(code35));
			empty.x = glyphBounds[0].x; empty.y = glyphBounds[0].y;
			AppContext.textLayouter.measureLine(empty);
			GlyphRunLayout layout = new GlyphRunLayout(owner.getByte(code37), this);
			layout.glyphs.add(empty); empty.listener = layout;
			glyphs.add(empty); rows.add(layout);
		} catch(Exception e) { e.printStackTrace(); }
	}

	/**
	 * Replaces all content. It resets the model, rebuilds the closing newline row, measures one
	 * cell per character and inserts them all from cursor 0 with a single layout pass. For "ab"
	 * the glyph list ends as a, b, newline.
	 */
	public final void setText(String text) {
		reset();
		createFirstRow();
		CharCell[] glyphs = new CharCell[(text.length())];

		for (int i = 0; i < glyphs.length; i++) {
			glyphs[i] = new CharCell( text.charAt(i),
				owner.getColor(code36).getRGB(),
				owner.getFont(), owner.getBoolean(code35));
			AppContext.textLayouter.measureLine(glyphs[i]);
		}

		addChars(glyphs);
	}

	private TextModel(ComponentModel parent) {
		this.owner = parent;
		lineBounds = new Rectangle[0];
		selAnchor = selEnd = selStart = cursor = 0;
	}

	public final int lastIndex()
	{
		// The closing newline is counted, so an empty model's last index is 0.
		return glyphs.count - 1;
	}

	/**
	 * With exactly two column bounds the result is lastIndex. Otherwise it scans from glyph 1 for
	 * the first glyph whose columnIndex equals glyphIndex+1 and returns that glyph's index minus
	 * one. For example, glyphIndex 1 with glyph 4 in column 2 gives 3. If no glyph matches, the
	 * result is lastIndex.
	 */
	public final int rowOf(int glyphIndex)
	{
		if (glyphBounds.length == 2) {
			return lastIndex();
		}

		final int chIndex = glyphIndex+1;

		for(int i = 1; i < glyphs.count; i++)
			if (glyphs.get(i).columnIndex == chIndex)
				return i-1;
		return lastIndex();
	}

	public final void repaintRange(int startIndex, int endIndex, Component liftOffView)
	{
		// A negative start index, or an owner with no view yet, means nothing is repainted.
		if (startIndex >= 0 && owner.view != null)
		{
			Rectangle bounds = boundsOf(startIndex, endIndex);
			AppContext.paintHelper.repaintRegion(owner.view, bounds.x, bounds.y, bounds.width, bounds.height);
		}
	}

	/**
	 * Joins the box of the start glyph with the box of glyph end-1, using glyph 0 when end is 0 or
	 * less. x and width come from the column bound; y and height come from the glyph's wrapIndex
	 * and tabStop. When the end glyph lies in a later column, every column bound in between is
	 * added as well. For example, columns 1 and 3 also add glyphBounds[1] and glyphBounds[2].
	 */
	private Rectangle boundsOf(int start, int end)
	{
		CharCell startCh = glyphs.get(start);

		Rectangle out = new Rectangle(glyphBounds[startCh.columnIndex].x, startCh.wrapIndex,
			glyphBounds[startCh.columnIndex].width, startCh.tabStop);

		startCh = glyphs.get(Math.max(0, end-1));

		out.add(new Rectangle(glyphBounds[startCh.columnIndex].x, startCh.wrapIndex,
			glyphBounds[startCh.columnIndex].width, startCh.tabStop));

		if(startCh.columnIndex > glyphs.get(start).columnIndex)
			for(int i = glyphs.get(start).columnIndex; i < startCh.columnIndex; i++)
			    out.add(glyphBounds[i]);

		if (end < 0) out.add(dirtyRect);

		return out;
	}

	public final int lastLineNumber () {
		// Returns the line number of the final glyph, which setText leaves as the closing newline.
		return glyphs.get(glyphs.count-1).lineNumber;
	}

	public final CharCell[] charsOnLine(int lineIndex)
	{
		// Scans every glyph. A line number that no glyph carries gives an empty array.
		GlyphList out = new GlyphList(glyphs.count); CharCell ch;

		for(int i = 0; i < glyphs.count; i++) {
			if((ch = glyphs.get(i)).lineNumber == lineIndex) out.add(ch);
		}

		return out.toArray();
	}
        
    public final GlyphRunLayout getRow(int index) throws ArrayIndexOutOfBoundsException {
        return (GlyphRunLayout)rows.get(index);
    }

	/**
	 * Inserts the cells one after another at the advancing cursor without laying out each one,
	 * then lays out once from the row the first cell landed in. Afterwards cursor sits past the
	 * last inserted cell. An empty array passes a null row to the layouter.
	 */
	public final void addChars(CharCell[] chSet) {
		GlyphRunLayout layout = null;
		for(int i = 0; i < chSet.length; i++) {
			GlyphRunLayout afterAdd = addChar(chSet[i], false, cursor);
			if(i == 0) layout = afterAdd;
			cursor++;
		}

		AppContext.textLayouter.layoutLines(this, layout, true, false, false, false);
	}

	public final GlyphRunLayout addChar(final CharCell ch, boolean isRedo) {
		return addChar(ch, isRedo, cursor);
	}

    /**
     * A newline at index 0 puts a new row in front. A newline at the last index (the closing
     * newline) appends the glyph and a new row. Any other newline splits the row holding the glyph
     * at atIndex: that glyph and the ones after it move to a new row inserted after it, and the
     * newline ends the old row. A non-newline joins the row of the glyph it is placed before.
     */
    public final GlyphRunLayout addChar(final CharCell ch, boolean isRedo, int atIndex)
    {	GlyphRunLayout layout = null;
		boolean isLine = false;
        try {
          	if (ch.isNewline) {
				isLine = true;
				if(atIndex == 0) {
					GlyphRunLayout newLayout = new GlyphRunLayout(getRow(0).kind, this);
					newLayout.glyphs.add(ch); ch.listener = newLayout; rows.add(0, newLayout);
			  		layout = newLayout; glyphs.insert(0, ch);
				}
				else if(atIndex != lastIndex()) {
					CharCell before = glyphs.get(atIndex);
			  		layout = before.listener;
					glyphs.insert(cursor, ch);
			 		    int start = before.listener.glyphs.indexOf(before);
			 		// create the row for the new line
			 		GlyphRunLayout newLayout = new GlyphRunLayout(layout.kind, this);
					// Moves the tail one glyph at a time from position start and re-points each
					// cell's listener, so glyph and row stay linked.
					while(layout.glyphs.count > start) {
						CharCell cutCh = layout.glyphs.get(start);
						layout.glyphs.removeAt(start);
						cutCh.listener = newLayout;
						newLayout.glyphs.add(cutCh);
					}

			 		layout.glyphs.add(ch); ch.listener = layout;

			 		int before_i = rows.indexOf(layout);
			 		rows.add(before_i + 1, newLayout);
				}
				else {
					glyphs.add(ch);
					GlyphRunLayout appendLayout = new GlyphRunLayout(getRow(rows.size()-1).kind, this);
					appendLayout.glyphs.add(ch); ch.listener = appendLayout; rows.add(appendLayout);
					layout = appendLayout;
				}
			}
			else {
				CharCell before = glyphs.get(atIndex);
            	glyphs.insert(cursor, ch);

			 	int lastIndex = before.listener.glyphs.indexOf(before);
		 		// Inserting at the found index places ch just before the glyph at atIndex within
		 		// that row.
		 		before.listener.glyphs.insert(lastIndex, ch);

				ch.listener = before.listener;
   		   		layout = before.listener;
			}
		}
		catch (Exception e) { e.printStackTrace(); }

		// Layout runs here only when isRedo is set. Batch callers such as addChars lay out once
		// themselves.
		if (isRedo) AppContext.textLayouter.layoutLines(this, layout, isLine, false, false, false);

		return layout;
    }

	/**
	 * Marks every row invalid; nothing is laid out here.
	 */
	public final void layoutRows()
	{
        for(int i = 0; i < rows.size(); i++)
			getRow(i).invalidate();
	}

	/**
	 * Removing a newline moves every glyph of the following row onto the newline's row and drops
	 * the following row. Removing any other glyph may empty its row. That row is then dropped and
	 * the row above it is returned, or null if it was the first row.
	 */
	public final GlyphRunLayout removeChar (int caretPosition, boolean isRedo)
    {
		GlyphRunLayout layout = null;
        try {
			CharCell before = glyphs.get(caretPosition);

			if(before.isNewline) {
				// combine the layouts
            	GlyphRunLayout nextLayout = glyphs.get(caretPosition+1).listener;
			  	glyphs.remove(before); before.listener.glyphs.remove(before);

			  	for(int i = 0; i < nextLayout.glyphs.count; i++) {
			    	CharCell next = nextLayout.glyphs.get(i);

			    	before.listener.glyphs.add(next);
			    	next.listener = before.listener;
			  	}

			  	// The moved glyphs now belong to the earlier row, so the emptied next row is
			  	// cleared before it is dropped.
			  	nextLayout.clear();

			  	rows.remove(nextLayout);
			  	layout = before.listener;
			}
			else {
				glyphs.remove(before);
				before.listener.glyphs.remove(before);

				if (before.listener.glyphs.count == 0)
				{
					int layoutIndex = rows.indexOf(before.listener);
					rows.remove(before.listener);
					if (layoutIndex > 0) layout = getRow(layoutIndex-1);
				}
				else layout = before.listener;
			}
		}
		catch (Exception e) { e.printStackTrace(); }

		if(isRedo) AppContext.textLayouter.layoutLines(this, layout, true, true, false, false);

		return layout;
    }

    /**
     * Deletes the glyphs from selStart up to selEnd by removing at selStart again and again, since
     * each removal shifts the rest left. For selStart 2 and selEnd 5 that means three removals at
     * index 2. The repaint area is measured first, while those glyphs still exist.
     */
    public final void refreshSelection()
    {
        GlyphRunLayout layout = null;
        Rectangle selectedArea = boundsOf(selStart, lastIndex());

		for(int i = selStart; i < selEnd; i++)
        {
        	GlyphRunLayout delLayout = removeChar(selStart, false);
			if (i == selStart) layout = delLayout;
        }

		AppContext.textLayouter.layoutLines(this, layout, true, true, false, false);
        owner.view.repaint(0L, selectedArea.x, selectedArea.y, selectedArea.width, selectedArea.height);
    }

    /**
     * While the view paints for export (reversed) every glyph paints itself. Otherwise each row
     * paints against the current clip.
     */
    public final void paint(Graphics2D g2D) {
		if (owner.view.reversed)
		{
			for (int i = 0; i < glyphs.count; i++)
			    glyphs.get(i).paintGlyph(g2D);
			return;
		}

        // The clip is read once and handed to every row.
        Shape viewClip = g2D.getClip();
        for(int i = 0; i < rows.size(); i++)
            getRow(i).paint(g2D, viewClip);
    }

    public final void paintSelection(Graphics2D g2D)
    {
		// Builds the highlight by extending the current rectangle when the next glyph shares its
		// top and height and starts exactly at its right edge; otherwise the rectangle is stored
		// and restarted. A new rectangle takes its width from descent and grows by width. Example:
		// descent 8 at x 0, then a glyph at x 8 with width 8, gives one rectangle of width 16.
		if(selStart < selEnd) {
        Rectangle highlight = null;
        GeneralPath highlights = new  GeneralPath();

        for(int i = selStart; i < selEnd; i++) {
            CharCell ch = glyphs.get(i);

			if(highlight != null) {
			if ((highlight.y == ch.wrapIndex) &&
				(highlight.height == ch.tabStop) &&
				(highlight.x + highlight.width == ch.x)) highlight.width += ch.width;
			else {
				// append copies the rectangle's outline into the path, so reusing the same object
				// right after is harmless.
				highlights.append(highlight, false);
				highlight.setBounds(ch.x, ch.wrapIndex, ch.descent, ch.tabStop);
			}
			}
			else highlight = new Rectangle(ch.x, ch.wrapIndex, ch.descent, ch.tabStop);
        }

        if(highlight != null)
        	highlights.append(highlight, false);

        Shape      viewClip = g2D.getClip();

        // Clipping to the highlight shape and then filling the old clip, or the shape's bounds
        // when there was none, colours only the selected areas. The original clip is restored
        // afterwards.
        g2D.setClip(highlights);
        g2D.setPaint( UIManager.getColor("_highlight") );

        g2D.fill( (viewClip != null) ? viewClip : highlights.getBounds() );

        g2D.setClip(viewClip);
		}
    }

    /**
     * Places the glyph at the cursor relative to the one before it. It can also copy that previous
     * glyph's style onto the owner, collapse the selection to the cursor, and repaint the range
     * from anchorX to anchorY. At cursor 0 both siblings are glyph 0.
     */
    public final void commitEdit(Component liftOffView, boolean updateSel, boolean updateStyle, boolean repaint, Component repaintComp)
    {
        CharCell sibling = glyphs.get(cursor),
        	prevSibling = glyphs.get(Math.max(0, cursor-1));

		if(sibling != null) {
			sibling.placeIn(liftOffView, prevSibling);

			// take over the attributes of the character before the cursor
			if(updateStyle)
			{
	        	// With only the closing newline there is no earlier character whose style can be
	        	// taken.
	        	if (glyphs.count > 1)
	        	{
				owner.setFont(prevSibling.font, prevSibling.selectable,
					prevSibling.color, prevSibling.listener.kind, prevSibling.style);

					// A panel set as listener takes precedence over the shared style panel.
					if (listener != null) listener.refresh(); else AppResources.textStylePanel.refreshStyle();
	        	}
			}

			if(updateSel) selStart = selEnd = selAnchor = cursor;
		}

		if(repaint)
			repaintRange(anchorX, anchorY, repaintComp);
    }

    public final CxLink currentStyle()
    {
    	// At cursor 0 this reads the style of glyph 0.
    	CharCell last = glyphs.get(Math.max(0, cursor-1));

    	return last.style;
    }

    public final void applyStyle(CxLink y)
    {
    	// Sets y on every glyph from selStart up to selEnd before the owner is detached.
    	for(int i = selStart; i < selEnd; i++)
    	{
    		glyphs.get(i).setStyle(y);
    	}

    	owner.detach();
    }

    /**
     * Copies each glyph and each column bound, then rebuilds the rows by cutting the copied glyphs
     * into consecutive runs of the same lengths as the original rows. This requires rows to hold
     * glyphs in text order. lineBounds stays empty in the copy.
     */
    public final TextModel copy(ComponentModel parent)
    {
    	final TextModel model = new TextModel(parent);
    	final int row_c = rows.size();
		final int ch_c = glyphs.count;
		final int l_c = glyphBounds.length;

    	model.rows = new ArrayList(row_c);
		model.glyphs = new GlyphList(ch_c);
    	model.glyphBounds = new Rectangle[l_c];

    	for (int i = 0; i < ch_c; i++) model.glyphs.add(glyphs.get(i).copy());

    	int ch_p = 0;

    	for(int i = 0; i < row_c; i++) {
    		GlyphRunLayout layout = getRow(i);
    		GlyphRunLayout newLayout = new GlyphRunLayout(layout.kind, this);

    		final int childCount = layout.glyphs.count;

			for(int j = ch_p; j < ch_p + childCount; j++)
			{
    			final CharCell cpChild = model.glyphs.get(j);
    			newLayout.glyphs.add(cpChild); cpChild.listener = newLayout;
			}

			ch_p += childCount;

    		model.rows.add(newLayout);
    	}

    	model.glyphBounds = new Rectangle[l_c];

    	for (int i = 0; i < l_c; i++) model.glyphBounds[i] = new Rectangle(glyphBounds[i]);

    	return model;
    }

    /**
     * Runs when the object is collected. It drops references and empties the row and glyph lists.
     */
    public final void finalize()
    {
    	glyphBounds = null;
    	lineBounds = null;

    	owner = null;
    	rows.clear();
    	glyphs.clear();
    }

	public final CxLink[] getStyles()
	{
		final ArrayList stack = collectStyles();

		CxLink[] out = new CxLink[stack.size()];

		for (int i = 0; i < stack.size(); i++) out[i] = (CxLink)stack.get(i);

		return out;
	}

	/**
	 * Keeps each style with a nonzero linkType once, in order of first use. contains decides
	 * duplicates by equals.
	 */
	public final ArrayList collectStyles() {
		ArrayList styles = new ArrayList();

		for(int i = 0; i < glyphs.count; i++) {
			final CxLink style = glyphs.get(i).style;
			if((style != null) && (style.linkType != 0))
			{
				if(!styles.contains(style)) styles.add(style);
			}
		}
		
		return styles;
	}

	/**
	 * Two models are equal when they hold the same number of glyphs and each pair is equal in
	 * order. Rows, selection and bounds are not compared.
	 */
	public final boolean equals(Object obj)
	{
		if(obj instanceof TextModel)
		{
			final TextModel other = (TextModel)obj;

			if(other.glyphs.count == glyphs.count) {
			for (int i = 0; i < glyphs.count; i++)
				if(!other.glyphs.get(i).equals(glyphs.get(i))) return false;

			return true;
			}
		}

		return false;
	}

	/**
	 * Appends every glyph except the last, which leaves out the closing newline that setText keeps
	 * at the end.
	 */
	public final String toString() {
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < glyphs.count-1; i++)
			out.append(glyphs.get(i).toString());

		return out.toString();
	}
}
