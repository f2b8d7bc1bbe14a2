/*
 * Holds the glyph cells of one text layout and splits them into GlyphRuns when first painted.
 * invalidate, clear and clearRuns drop the runs so the next paint rebuilds them from the current
 * cells. buildRuns ends a run wherever the format changes and gives each tab or space its own run.
 */
package unnamed;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.util.Vector;

public final class GlyphRunLayout {
	
	public GlyphList glyphs;
	public byte kind;
	
	private GlyphRun[] runs;
	
	public GlyphRunLayout(byte kind, TextModel owner) {
		this.kind = kind;
		
		glyphs = new GlyphList(10);
		
		runs = null;
	}
	
	public final void invalidate() {
		runs = null;
	}
	
	public final void clear() {
		glyphs.clear();
		
		clearRuns();
	}
	
	private void buildRuns() {
		// A single cell becomes one run.
		if (glyphs.count == 1) {
			runs = new GlyphRun[1];
			runs[0] = new GlyphRun(this, 0, 1, glyphs.get(0));
			
			return;
		}
		
		Vector lst = new Vector();
		int startIndex = 0;
		int endIndex = 0;
		
		CharCell ch = glyphs.get(startIndex);
		
		// Cells are grouped only up to index count-2, so when there is more than one cell the last
		// cell goes into no run. For example, with 5 cells only indices 0 to 3 are grouped.
		for (int i = 0; i < glyphs.count - 1; i++) {
			if (!glyphs.get(i).isTab && !glyphs.get(i).isSpace) {
				// A format change closes the run at i and starts a new one that uses cell i's
				// format.
				if (!glyphs.get(i).sameFormat(ch)) {
					lst.add(new GlyphRun(this, startIndex, i, ch));
					startIndex = i;
					ch = glyphs.get(i);
				}
			}
			else {
				if (startIndex < i) {
					lst.add(new GlyphRun(this, startIndex, i, ch));
				}
				
				// One run per tab or space glyph
				for (endIndex = i; endIndex < glyphs.count - 1; endIndex++) {
					if (glyphs.get(endIndex).isTab || glyphs.get(endIndex).isSpace) {
						lst.add(new GlyphRun(this, glyphs.get(endIndex)));
					}
					else {
						break;
					}
				}
				
				// Both indices jump to the first non-whitespace cell. The loop's i++ then passes
				// it, so that cell opens the next run without its own format check.
				startIndex = endIndex;
				i = endIndex;
				
				if (endIndex < glyphs.count - 1) {
					ch = glyphs.get(i);
				}
			}
		}
		
		if (startIndex < glyphs.count - 1) {
			lst.add(new GlyphRun(this, startIndex, glyphs.count - 1, ch));
		}
		
		runs = new GlyphRun[lst.size()];
		
		for (int i = 0; i < lst.size(); i++) {
			runs[i] = (GlyphRun)lst.get(i);
		}
		
		lst.clear();
	}
	
	public final void clearRuns() {
		if (runs != null) {
			for (int i = 0; i < runs.length; i++) {
				runs[i] = null;
			}
			
			runs = null;
		}
	}
	
	public final void paint(Graphics2D g, Shape bounds) {
		// Runs are rebuilt lazily after invalidate, clear or clearRuns.
		if (runs == null) {
			buildRuns();
		}
		
		for (int i = 0; i < runs.length; i++) {
			runs[i].paint(g, bounds);
		}
	}
	
}
