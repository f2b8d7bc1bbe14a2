/*
 * Edits the styled character cells of a TextModel in a panel that switches between a display mode
 * (cursorType 0) and an editing mode (1). Key and mouse actions move document.cursor and keep
 * selAnchor, selStart and selEnd in step. Each then calls commitEdit and repaints ranges on one of
 * two layers: caretLayer draws the background, selection and bevel, and selectionLayer draws the
 * glyphs. onData routes model property keys to appliers that restyle every cell in mode 0, or the
 * selected cells in mode 1. bind, or a code83 update, must supply document before any method that
 * reads it runs.
 */
package unnamed;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Arrays;

public class EditorPanel extends InputPanel  {

	/**
	 * Draws only the document glyphs; in mode 0 this layer is hidden and paintContent2 paints the
	 * document instead.
	 */
	public HelpBase selectionLayer = createDocumentLayer();
	
	/**
	 * Draws the panel background, then the selection highlight, then the bevel, in that order so
	 * the bevel ends up over the highlight.
	 */
	public HelpBase caretLayer = new HelpBase() {

		public final void paint(Graphics rawG) {
			Graphics2D g = (Graphics2D) rawG;
			AppContext.paintHelper.applyRenderingHints(g);
			paintBackground(g);
			document.paintSelection(g);
			EditorPanel.paintTo(EditorPanel.this, g, getWidth(), getHeight());
		}
	};
	
	/**
	 * Holds the glyphs, rows, cursor and selection indices that every action here reads and
	 * writes; it is fetched again by bind and by onData for code83.
	 */
	public TextModel document;
	/**
	 * Holds the overlay so it can be sized and shown together with the two layers.
	 */
	private Container hostContainer = new Container();
	
	/**
	 * Everything starts hidden, matching display mode; setMode(1) makes the overlay, layers and
	 * host visible.
	 */
	public EditorPanel(ComponentModel model) {
		super(model);
		hostContainer.add(overlay);
		overlay.setVisible(false);
		selectionLayer.setVisible(false);
		caretLayer.setVisible(false);
		hostContainer.setVisible(false);
		add(hostContainer);
		add(selectionLayer);
		add(caretLayer);
	}

	/**
	 * Fetches the document stored under code83 once the inherited binding has run.
	 */
	@Override
	public final void bind(ComponentModel model) {
		super.bind(model);
		document = this.model.getDocument(code83);
	}
	
	/**
	 * Copies each cell of the half-open range [selStart, selEnd) with copy(); selStart 3 and
	 * selEnd 6 give a 3-cell array from cells 3, 4 and 5, and an empty selection copies nothing.
	 */
	public final void copySelection() {
		if (document.selStart < document.selEnd) {
			CharCell[] selCopy = new CharCell[document.selEnd - document.selStart];
			for (int i = 0, j = document.selStart; j < document.selEnd; i++, j++) {
				selCopy[i] = document.glyphs.get(j).copy();
			}
			AppContext.clipboard.setContents(selCopy, document);
		}
	}
	
	/**
	 * Copies first, then deletes through deleteKey, which removes the selection; with an empty
	 * selection nothing is copied and deleteKey removes the character at the cursor instead.
	 */
	public final void cutSelection() {
		copySelection();
		deleteKey();
	}
	
	/**
	 * An empty paste result leaves the document and selection alone; otherwise the selection is
	 * deleted first, so the pasted cells replace it.
	 */
	public final void pasteClipboard() {
		CharCell[] pasteGlyphs = AppContext.clipboard.paste(model);
		if (pasteGlyphs.length > 0) {
			deleteSelection();
			document.addChars(pasteGlyphs);
			document.commitEdit(overlay, true, true, true, selectionLayer);
		}
	}
	
	/**
	 * Orders anchor and cursor into selStart <= selEnd, so anchor 8 and cursor 3 give the range
	 * 3..8. Repainting the old range and then the new one clears the previous highlight and draws
	 * the current one.
	 */
	private void normalizeSelection() {
		int oldSelStart = document.selStart;
		int oldSelEnd = document.selEnd;
		if (document.cursor < document.selAnchor) {
			document.selStart = document.cursor;
			document.selEnd = document.selAnchor;
		} else {
			document.selStart = document.selAnchor;
			document.selEnd = document.cursor;
		}
		document.repaintRange(oldSelStart, oldSelEnd, selectionLayer);
		document.repaintRange(document.selStart, document.selEnd, selectionLayer);
	}
	
	/**
	 * Collapses anchor, start and end onto the cursor, leaving an empty selection.
	 */
	public final void clearSelection() {
		document.selAnchor = document.selEnd = document.selStart = document.cursor;
		repaint();
	}
	
	/**
	 * Anchor and start go to 0 and cursor and end to lastIndex(), so a later shift move normalizes
	 * against anchor 0.
	 */
	public final void selectAll() {
		int last = document.lastIndex();
		document.cursor = last;
		document.selAnchor = document.selStart = 0;
		document.selEnd = last;
		document.commitEdit(overlay, false, true, false, caretLayer);
		caretLayer.repaint();
	}
	
	/**
	 * Only the cursor moves while the anchor stays put, and normalizeSelection then recomputes the
	 * range. A negative offset from offsetAt means the point hit no cell, and the call is then
	 * ignored.
	 */
	public final void extendSelectionTo(int clientX, int clientY) {
		overlay.turnOn();
		int res = AppContext.textLayouter.offsetAt(document, clientX, clientY);
		if (res >= 0) {
			document.cursor = res;
			document.commitEdit(overlay, false, false, true, caretLayer);
			normalizeSelection();
		}
	}
	
	/**
	 * Tests the half-open range: with selStart 2 and selEnd 5, offsets 2 to 4 are inside and 5 is
	 * not. An empty selection returns false without a hit test.
	 */
	public final boolean isInsideSelection(Point p) {
		if (document.selStart == document.selEnd) {
			return false;
		}
		int idx = AppContext.textLayouter.offsetAt(document, p.x, p.y);
		return idx >= document.selStart && idx < document.selEnd;
	}
	
	/**
	 * The select methods keep selAnchor fixed and normalize, while the move methods clear the
	 * selection after moving.
	 */
	public final void selectLeft() {
		moveCursorLeft();
		normalizeSelection();
	}
	
	public final void selectDown() {
		moveCursorDown();
		normalizeSelection();
	}
	
	public final void selectRight() {
		moveCursorRight();
		normalizeSelection();
	}
	
	public final void selectUp() {
		moveCursorUp();
		normalizeSelection();
	}
	
	/**
	 * Jumps to the last cell of the cursor's line and writes selEnd directly instead of going
	 * through normalizeSelection, so selAnchor and selStart keep their values.
	 */
	public final void selectToEnd() {
		int oldSelStart = document.selStart;
		int oldSelEnd = document.selEnd;
		overlay.turnOn();
		CharCell[] line = document.charsOnLine(document.glyphs.get(document.cursor).lineNumber);
		CharCell last = line[line.length - 1];
		document.cursor = document.glyphs.indexOf(last);
		document.selEnd = document.cursor;
		document.commitEdit(overlay, false, true, false, selectionLayer);
		document.repaintRange(oldSelStart, oldSelEnd, selectionLayer);
		document.repaintRange(document.selStart, document.selEnd, caretLayer);
	}
	
	/**
	 * Mirrors selectToEnd: moves to the line's first cell and writes selStart directly, leaving
	 * selAnchor and selEnd unchanged.
	 */
	public final void selectToHome() {
		int oldSelStart = document.selStart;
		int oldSelEnd = document.selEnd;
		overlay.turnOn();
		CharCell[] line = document.charsOnLine(document.glyphs.get(document.cursor).lineNumber);
		CharCell first = line[0];
		document.cursor = document.glyphs.indexOf(first);
		document.selStart = document.cursor;
		document.commitEdit(overlay, false, true, false, selectionLayer);
		document.repaintRange(oldSelStart, oldSelEnd, selectionLayer);
		document.repaintRange(document.selStart, document.selEnd, caretLayer);
	}
	
	/**
	 * A non-empty selection is removed instead of one character. Otherwise the cell at the cursor
	 * is removed, except at lastIndex(), which is also where moveCursorRight stops.
	 */
	public final void deleteKey() {
		if (deleteSelection()) {
			return;
		}
		if (document.cursor < document.lastIndex()) {
			overlay.turnOn();
			document.removeChar(document.cursor, true);
			document.commitEdit(overlay, true, true, true, selectionLayer);
		}
	}
	
	/**
	 * Removes the cell before the cursor and steps back onto that position, so cursor 5 removes
	 * cell 4 and becomes 4. At cursor 0 nothing happens.
	 */
	public final void backspace() {
		if (deleteSelection()) {
			return;
		}
		if (document.cursor > 0) {
			overlay.turnOn();
			document.removeChar(document.cursor - 1, true);
			document.cursor--;
			document.commitEdit(overlay, true, true, true, selectionLayer);
		}
	}
	
	/**
	 * Inserts only text.charAt(0), so text must be non-empty. The new cell takes the model's
	 * current color, font and code35 flag and is measured before it is added; the cursor then
	 * moves one past it.
	 */
	public final void insertText(String text) {
		overlay.turnOn();
		deleteSelection();
		CharCell newChar = new CharCell(text.charAt(0), model.getColor(code36).getRGB(),
				model.getFont(), model.getBoolean(code35));
		AppContext.textLayouter.measureLine(newChar);
		document.addChar(newChar, true);
		document.cursor = document.cursor + 1;
		document.commitEdit(overlay, true, true, true, selectionLayer);
	}
	
	public final void enter() {
		insertText("\n");
	}
	
	public final void tab() {
		insertText("\t");
	}
	
	/**
	 * Returns true only when a non-empty selection was handled. refreshSelection runs on the
	 * document, then anchor, end, start and cursor all collapse to the old selStart. Any exception
	 * is printed and reported as false, so deleteKey and backspace go on to their single-character
	 * delete.
	 */
	private boolean deleteSelection() {
		try {
			if (document.selEnd > document.selStart) {
				document.refreshSelection();
				document.selAnchor = document.selEnd = document.selStart = document.cursor = document.selStart;
				document.commitEdit(overlay, false, true, true, selectionLayer);
				return true;
			}
		} catch(Exception err) {
			err.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Maps each key to the applier that copies that property into the cells: code36 color, code31
	 * font name, code32 size, code34 italic, code33 bold, code35 selectable flag, code37 row kind,
	 * code38 style. code83 swaps in the model's document. key must be non-null, and unknown keys
	 * are ignored.
	 */
	@Override
	public void onData(Object key) {
		if (key.equals(code36)) {
			applyColor();
		} else if (key.equals(code31)) {
			applyText();
		} else if (key.equals(code32)) {
			applyFloatProperty();
		} else if (key.equals(code34)) {
			applyFlag();
		} else if (key.equals(code33)) {
			applyBoolean();
		} else if (key.equals(code35)) {
			applyVisibility();
		} else if (key.equals(code37)) {
			applyByte();
		} else if (key.equals(code38)) {
			applyFontName();
		} else if (key.equals(code83)) {
			document = model.getDocument(code83);
		}
	}

	/**
	 * The appliers share one pattern. Mode 0 changes every cell; any other mode changes the
	 * selected range or, with nothing selected, only the cell at glyphs.count - 1. Color needs no
	 * re-measure, and in mode 1 this applier only requests focus, with no commitEdit.
	 */
	private final void applyColor() {
		if (cursorType == 0) {
			int color = model.getColor(code36).getRGB();
			for (int i = 0; i < document.glyphs.count; i++) {
				document.glyphs.get(i).setColor(color);
			}
			repaint();
		} else {
			if (document.selStart < document.selEnd) {
				int color = model.getColor(code36).getRGB();
				for (int i = document.selStart; i < document.selEnd; i++) {
					document.glyphs.get(i).setColor(color);
				}
				repaint();
			} else {
				CharCell cursorChar = document.glyphs.get(document.glyphs.count - 1);
				cursorChar.setColor(model.getColor(code36).getRGB());
			}
		}
		if (cursorType == 1) {
			requestFocus();
		}
	}
	
	/**
	 * Sets the font name read from code31 and re-measures each changed cell through measureLine.
	 * In mode 1, commitEdit then runs with selectionLayer.
	 */
	private final void applyText() {
		if (cursorType == 0) {
			String fontName = model.getString(code31);
			for (int i = 0; i < document.glyphs.count; i++) {
				CharCell current = document.glyphs.get(i);
				current.setFontName(fontName);
				AppContext.textLayouter.measureLine(current);
			}
			repaint();
		} else {
			if (document.selStart < document.selEnd) {
				String fontName = model.getString(code31);
				for (int i = document.selStart; i < document.selEnd; i++) {
					CharCell current = document.glyphs.get(i);
					current.setFontName(fontName);
					AppContext.textLayouter.measureLine(current);
				}
				repaint();
			} else {
				CharCell cursorChar = document.glyphs.get(document.glyphs.count - 1);
				cursorChar.setFontName(model.getString(code31));
				AppContext.textLayouter.measureLine(cursorChar);
			}
		}
		if (cursorType == 1) {
			requestFocus();
			document.commitEdit(overlay, false, false, false, selectionLayer);
		}
	}
	
	/**
	 * The int size from code32 becomes a float font size, so 12 gives 12.0f; each changed cell is
	 * re-measured.
	 */
	private final void applyFloatProperty() {
		if (cursorType == 0) {
			int intSize = model.getInt(code32);
			float size = (float) intSize;
			for (int i = 0; i < document.glyphs.count; i++) {
				CharCell current = document.glyphs.get(i);
				current.setFontSize(size);
				AppContext.textLayouter.measureLine(current);
			}
			repaint();
		} else {
			if (document.selStart < document.selEnd) {
				int intSize = model.getInt(code32);
				float size = (float) intSize;
				for (int i = document.selStart; i < document.selEnd; i++) {
					CharCell current = document.glyphs.get(i);
					current.setFontSize(size);
					AppContext.textLayouter.measureLine(current);
				}
				repaint();
			} else {
				CharCell cursorChar = document.glyphs.get(document.glyphs.count - 1);
				int intSize = model.getInt(code32);
				cursorChar.setFontSize((float) intSize);
				AppContext.textLayouter.measureLine(cursorChar);
			}
		}
		if (cursorType == 1) {
			requestFocus();
			document.commitEdit(overlay, false, false, false, selectionLayer);
		}
	}
	
	/**
	 * Same pattern for italic from code34, re-measuring each changed cell.
	 */
	private final void applyFlag() {
		if (cursorType == 0) {
			boolean italic = model.getBoolean(code34);
			for (int i = 0; i < document.glyphs.count; i++) {
				CharCell current = document.glyphs.get(i);
				current.setItalic(italic);
				AppContext.textLayouter.measureLine(current);
			}
			repaint();
		} else {
			if (document.selStart < document.selEnd) {
				boolean italic = model.getBoolean(code34);
				for (int i = document.selStart; i < document.selEnd; i++) {
					CharCell current = document.glyphs.get(i);
					current.setItalic(italic);
					AppContext.textLayouter.measureLine(current);
				}
				repaint();
			} else {
				CharCell cursorChar = document.glyphs.get(document.glyphs.count - 1);
				cursorChar.setItalic(model.getBoolean(code34));
				AppContext.textLayouter.measureLine(cursorChar);
			}
		}
		if (cursorType == 1) {
			requestFocus();
			document.commitEdit(overlay, false, false, false, selectionLayer);
		}
	}
	
	/**
	 * Same pattern for bold from code33, re-measuring each changed cell.
	 */
	private final void applyBoolean() {
		if (cursorType == 0) {
			boolean bold = model.getBoolean(code33);
			for (int i = 0; i < document.glyphs.count; i++) {
				CharCell current = document.glyphs.get(i);
				current.setBold(bold);
				AppContext.textLayouter.measureLine(current);
			}
			repaint();
		} else {
			if (document.selStart < document.selEnd) {
				boolean bold = model.getBoolean(code33);
				for (int i = document.selStart; i < document.selEnd; i++) {
					CharCell current = document.glyphs.get(i);
					current.setBold(bold);
					AppContext.textLayouter.measureLine(current);
				}
				repaint();
			} else {
				CharCell cursorChar = document.glyphs.get(document.glyphs.count - 1);
				cursorChar.setBold(model.getBoolean(code33));
				AppContext.textLayouter.measureLine(cursorChar);
			}
		}
		if (cursorType == 1) {
			requestFocus();
			document.commitEdit(overlay, false, false, false, selectionLayer);
		}
	}
	
	/**
	 * Same pattern for the selectable flag from code35, with no re-measure because only
	 * setSelectable is called.
	 */
	private final void applyVisibility() {
		if (cursorType == 0) {
			boolean sel = model.getBoolean(code35);
			for (int i = 0; i < document.glyphs.count; i++) {
				document.glyphs.get(i).setSelectable(sel);
			}
			repaint();
		} else {
			if (document.selStart < document.selEnd) {
				boolean selectable = model.getBoolean(code35);
				for (int i = document.selStart; i < document.selEnd; i++) {
					document.glyphs.get(i).setSelectable(selectable);
				}
				repaint();
			} else {
				CharCell cursorChar = document.glyphs.get(document.glyphs.count - 1);
				cursorChar.setSelectable(model.getBoolean(code35));
			}
		}
		if (cursorType == 1) {
			requestFocus();
			document.commitEdit(overlay, false, false, false, selectionLayer);
		}
	}
	
	/**
	 * Row kind lives on GlyphRunLayout rows, not on cells. Mode 0 sets it on every row; a
	 * selection sets it on each selected cell's row, so a row shared by several cells is set once
	 * per cell. With no selection the cursor cell's row changes, and the panel repaints in every
	 * case.
	 */
	private final void applyByte() {
		byte rowID = model.getByte(code37);
		if (cursorType == 0) {
			for (int i = 0; i < document.rows.size(); i++) {
				GlyphRunLayout row = document.getRow(i);
				row.kind = rowID;
			}
			repaint();
		} else {
			if (document.selStart < document.selEnd) {
				for (int i = document.selStart; i < document.selEnd; i++) {
					CharCell target = document.glyphs.get(i);
					GlyphRunLayout listener = target.listener;
					listener.kind = rowID;
				}
			} else {
				CharCell cursorChar = document.glyphs.get(document.cursor);
				GlyphRunLayout listener = cursorChar.listener;
				listener.kind = rowID;
			}
		}
		repaint();
		if (cursorType == 1) {
			requestFocus();
			document.commitEdit(overlay, false, false, false, selectionLayer);
		}
	}
	
	/**
	 * Sets the code38 link value as the style of each selected cell, reading getLink once per
	 * cell. An empty selection changes no cell in either mode.
	 */
	private final void applyFontName() {
		if (document.selStart < document.selEnd) {
			for (int i = document.selStart; i < document.selEnd; i++) {
				CharCell target = document.glyphs.get(i);
				target.setStyle(model.getLink(code38));
			}
			repaint();
		}
		if (cursorType == 1) {
			requestFocus();
			document.commitEdit(overlay, false, false, false, selectionLayer);
		}
	}
	
	/**
	 * Moves the cursor to the hit offset and then collapses the selection there. A miss, a
	 * negative offset, still clears the selection around the unchanged cursor.
	 */
	public final void placeCursorAt(int clientX, int clientY) {
		overlay.turnOn();
		int res = AppContext.textLayouter.offsetAt(document, clientX, clientY);
		if (res >= 0) {
			document.cursor = res;
			document.commitEdit(overlay, false, true, false, caretLayer);
		}
		clearSelection();
	}
	
	/**
	 * Puts the cursor at 0 and drops any selection; moveToDocumentEnd does the same at
	 * lastIndex().
	 */
	public final void moveToDocumentHome() {
		overlay.turnOn();
		document.cursor = 0;
		document.commitEdit(overlay, false, true, false, caretLayer);
		clearSelection();
	}
	
	public final void moveToDocumentEnd() {
		overlay.turnOn();
		document.cursor = document.lastIndex();
		document.commitEdit(overlay, false, true, false, caretLayer);
		clearSelection();
	}
	
	/**
	 * Finds the cursor's line from its cell's lineNumber and moves to the first cell that
	 * charsOnLine returns; end does the same with the last cell.
	 */
	public final void home() {
		overlay.turnOn();
		CharCell[] line = document.charsOnLine(document.glyphs.get(document.cursor).lineNumber);
		CharCell first = line[0];
		document.cursor = document.glyphs.indexOf(first);
		document.commitEdit(overlay, false, true, false, caretLayer);
		clearSelection();
	}
	
	public final void end() {
		overlay.turnOn();
		CharCell[] line = document.charsOnLine(document.glyphs.get(document.cursor).lineNumber);
		CharCell last = line[line.length - 1];
		document.cursor = document.glyphs.indexOf(last);
		document.commitEdit(overlay, false, true, false, caretLayer);
		clearSelection();
	}
	
	/**
	 * Clearing after the move makes the anchor follow the cursor, so no selection remains.
	 */
	public final void moveLeft() {
		overlay.turnOn();
		moveCursorLeft();
		clearSelection();
	}
	
	public final void moveRight() {
		overlay.turnOn();
		moveCursorRight();
		clearSelection();
	}
	
	public final void moveDown() {
		overlay.turnOn();
		moveCursorDown();
		clearSelection();
	}
	
	public final void moveUp() {
		overlay.turnOn();
		moveCursorUp();
		clearSelection();
	}
	
	/**
	 * Together with moveCursorRight this keeps the cursor within 0..lastIndex(); at a bound the
	 * cursor stays put and nothing is committed.
	 */
	private void moveCursorLeft() {
		if (document.cursor > 0) {
			overlay.turnOn();
			document.cursor = document.cursor - 1;
			document.commitEdit(overlay, false, true, false, caretLayer);
		}
	}
	
	private void moveCursorRight() {
		if (document.cursor < document.lastIndex()) {
			overlay.turnOn();
			document.cursor = document.cursor + 1;
			document.commitEdit(overlay, false, true, false, caretLayer);
		}
	}
	
	private void moveCursorUp() {
		CharCell cursorChar = document.glyphs.get(document.cursor);
		int cursorLine = cursorChar.lineNumber;
		if (cursorLine > 0) {
			CharCell[] currentLine = document.charsOnLine(cursorLine);
			CharCell[] upperLine = document.charsOnLine(cursorLine - 1);
			int column = Arrays.asList(currentLine).indexOf(cursorChar);
			int actualIndex = Math.min(upperLine.length - 1, column);
			CharCell dest = upperLine[actualIndex];
			document.cursor = document.glyphs.indexOf(dest);
			document.commitEdit(overlay, false, true, false, caretLayer);
		}
	}
	
	/**
	 * Same column clamp toward the next line, with no move once the cursor is on lastLineNumber().
	 */
	private void moveCursorDown() {
		CharCell cursorChar = document.glyphs.get(document.cursor);
		int cursorLine = cursorChar.lineNumber;
		if (cursorLine < document.lastLineNumber()) {
			CharCell[] currentLine = document.charsOnLine(cursorLine);
			CharCell[] lowerLine = document.charsOnLine(cursorLine + 1);
			int column = Arrays.asList(currentLine).indexOf(cursorChar);
			int actualIndex = Math.min(lowerLine.length - 1, column);
			CharCell dest = lowerLine[actualIndex];
			document.cursor = document.glyphs.indexOf(dest);
			document.commitEdit(overlay, false, true, false, caretLayer);
		}
	}
	
	/**
	 * Stretches both layers and the host container over the panel from its origin and lays the
	 * document out again; onBoundsChanged does the same without the relayout.
	 */
	@Override
	public final void onBoundsSet(Rectangle newBounds) {
		selectionLayer.setBounds(0, 0, newBounds.width, newBounds.height);
		caretLayer.setBounds(0, 0, newBounds.width, newBounds.height);
		hostContainer.setBounds(0, 0, newBounds.width, newBounds.height);
		AppContext.textLayouter.layout(document);
		if (cursorType == 1) {
			document.commitEdit(overlay, false, false, false, selectionLayer);
		}
	}
	
	public final void onBoundsChanged(Rectangle newBounds) {
		selectionLayer.setBounds(0, 0, newBounds.width, newBounds.height);
		caretLayer.setBounds(0, 0, newBounds.width, newBounds.height);
		hostContainer.setBounds(0, 0, newBounds.width, newBounds.height);
		if (cursorType == 1) {
			document.commitEdit(overlay, false, false, false, selectionLayer);
		}
	}
	
	public final void markDirty() {
		super.markDirty();
	}
	
	public final void refresh() {
		super.refresh();
	}
	
	/**
	 * Paints the document here only in mode 0, when the layers are hidden; in mode 1
	 * selectionLayer draws it.
	 */
	public void paintContent2(Graphics2D g) {
		if (cursorType == 0) {
			document.paint(g);
		}
	}
	
	/**
	 * Mode 0 hides everything, restores the default cursor, empties the selection and detaches a
	 * present model. Mode 1 shows the layers, switches to a text cursor, commits, takes focus and
	 * hands the model to the shared text style panel. Other values only change cursorType, and
	 * document must already be set because both branches use it.
	 */
	@Override
	public void setMode(byte mode) {
		this.cursorType = mode;
		if (this.cursorType == 0) {
			overlay.setVisible(false);
			selectionLayer.setVisible(false);
			caretLayer.setVisible(false);
			hostContainer.setVisible(false);
			setCursor(Cursor.getDefaultCursor());
			// Both ends at -1 keep selStart equal to selEnd, so isInsideSelection reports false.
			document.selStart = document.selEnd = -1;
			if (model != null) {
				model.detach();
			}
		} else if (this.cursorType == 1) {
			overlay.setVisible(true);
			selectionLayer.setVisible(true);
			caretLayer.setVisible(true);
			hostContainer.setVisible(true);
			setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
			document.commitEdit(overlay, true, true, false, selectionLayer);
			requestFocus();
			AppResources.textStylePanel.setSelection(new ComponentModel[] { model }, model);
		}
	}

	/**
	 * Called from the selectionLayer field initializer. The returned layer reads document when it
	 * paints, so it follows later reassignments of that field.
	 */
	public HelpBase createDocumentLayer() {
		return new HelpBase() {

			public final void paint(Graphics rawG) {
				Graphics2D g = (Graphics2D) rawG;
				AppContext.paintHelper.applyRenderingHints(g);
				document.paint(g);
			}
		};
	}
	
	/**
	 * Draws the editor's bevel over the given size; caretLayer calls it after the background and
	 * selection.
	 */
	public static final void paintTo(EditorPanel editor, Graphics2D g, int width, int height) {
		editor.paintBevel(g, width, height);
	}
}
