/*
 * Lays out the rows of a text line and finds the character cell nearest a horizontal position. The
 * Rectangle constructor starts a layout line: addItem collects RowLayout rows and tracks their
 * largest height and depth, then layout places the rows left, right, centred or justified and
 * passes these shared extents so the rows line up. The CharCell constructor starts a hit-test
 * line: appendEntry adds cells and widens lineBounds, and hitTest picks a cell and then empties
 * the line. visitItems flattens the cells of all rows into a GlyphList.
 */
package unnamed;

import java.awt.Rectangle;
import java.util.ArrayList;

public final class LineLayout {

	private int maxAscent;
	private int itemCount;
	private ArrayList items;
	public Rectangle bounds;
	private int maxDescent;
	private int mode;
	public Rectangle lineBounds;
	private ArrayList entries;

	public LineLayout(Rectangle area){
		this.items=new ArrayList();
		this.bounds=area;
		this.maxAscent=this.maxDescent=this.itemCount=0;
	}

	/**
	 * Keeps the largest maxHeight and maxDepth of all added rows, and layout gives these to every
	 * row.
	 */
	public final void addItem(RowLayout item){
		this.items.add(item);
		this.maxAscent=Math.max(this.maxAscent,item.maxHeight);
		this.maxDescent=Math.max(this.maxDescent,item.maxDepth);
		this.itemCount++;
	}

	/**
	 * run.kind selects the alignment, and each row's totalHeight serves as its horizontal advance;
	 * with clearList set, the rows and bounds are dropped afterwards.
	 */
	public final void layout(GlyphRunLayout run,int height,int horizontalAlignment,int verticalAlignment,boolean clearList){
		int i;
		this.bounds.height=height;
		byte align=run.kind;
		//a justified line whose last row ends with a newline is laid out left aligned
		if((align==3)&&((RowLayout)this.items.get(this.items.size()-1)).rows[((RowLayout)this.items.get(this.items.size()-1)).rows.length-1].isNewline)
			align=0;
		switch(align){
			case 0:
				//left: rows follow each other from the left edge
				int left=this.bounds.x;
				for(i=0;i<this.itemCount;i++){
					RowLayout row=(RowLayout)this.items.get(i);
					row.layout(horizontalAlignment,verticalAlignment,run,left,this.bounds,this.maxAscent,this.maxDescent,0,clearList);
					left+=row.totalHeight;
				}
				break;
			case 1:
				//right: rows are placed backwards from the right edge
				int right=this.bounds.x+this.bounds.width-1;
				for(i=this.itemCount-1;i>=0;i--){
					RowLayout row=(RowLayout)this.items.get(i);
					right-=row.totalHeight;
					row.layout(horizontalAlignment,verticalAlignment,run,right,this.bounds,this.maxAscent,this.maxDescent,0,clearList);
				}
				break;
			case 2:
				//center: total width is centered in the bounds
				int w=0;
				for(i=0;i<this.itemCount;i++)
					w+=((RowLayout)this.items.get(i)).totalHeight;
				// With x 10, width 100 and rows totalling 60, the start is 10+(100-60)/2 = 30.
				int x=this.bounds.x+(this.bounds.width-w)/2;
				for(i=0;i<this.itemCount;i++){
					RowLayout row=(RowLayout)this.items.get(i);
					row.layout(horizontalAlignment,verticalAlignment,run,x,this.bounds,this.maxAscent,this.maxDescent,0,clearList);
					x+=row.totalHeight;
				}
				break;
			case 3:
				//justify: sum widths and count rows, ignoring trailing indented rows
				w=0;
				int n=0;
				boolean firstNonIndented=false;
				for(i=this.itemCount-1;i>=0;i--){
					RowLayout row=(RowLayout)this.items.get(i);
					if((!firstNonIndented)&&row.allIndented())
						continue;
					firstNonIndented=true;
					n++;
					w+=row.totalHeight;
				}
				//leading indented rows are excluded from the width
				firstNonIndented=false;
				for(i=0;i<this.itemCount;i++){
					RowLayout row=(RowLayout)this.items.get(i);
					if((!firstNonIndented)&&row.allIndented()){
						w-=row.totalHeight;
						continue;
					}
					firstNonIndented=true;
				}
				// Spreads the spare width over n-1 gaps: width 100, w 70 and n 4 give a gap of 10,
				// and a single row gets no gap.
				float gap=(n>1) ? (float)(this.bounds.width-w)/(float)(n-1) : 0f;
				firstNonIndented=false;
				boolean isLastItem=false;
				float position=this.bounds.x;
				for(i=0;i<n;i++){
					RowLayout row=(RowLayout)this.items.get(i);
					if((!firstNonIndented)&&row.allIndented()){
						// Leading all-indented rows are placed at the current position without
						// advancing it.
						row.layout(horizontalAlignment,verticalAlignment,run,Math.round(position),this.bounds,this.maxAscent,this.maxDescent,0,clearList);
						continue;
					}
					//the last row is aligned to the right edge, unless it is the first non-indented one
					if((i==(n-1))&&firstNonIndented){
						isLastItem=true;
						// With x 0 and width 100, a last row of 25 starts at 75 and gets no added
						// spacing.
						position=this.bounds.x+this.bounds.width-row.totalHeight;
					}
					firstNonIndented=true;
					row.layout(horizontalAlignment,verticalAlignment,run,Math.round(position),this.bounds,this.maxAscent,this.maxDescent,isLastItem ? 0 : (int)gap+1,clearList);
					position+=row.totalHeight+gap;
				}
				//remaining rows follow the justified block without spacing
				int end=Math.round(position);
				for(i=n;i<this.itemCount;i++){
					RowLayout row=(RowLayout)this.items.get(i);
					row.layout(horizontalAlignment,verticalAlignment,run,end,this.bounds,this.maxAscent,this.maxDescent,0,clearList);
				}
		}
		if(clearList){
			this.items.clear();
			this.bounds=null;
		}
	}

	public final void visitItems(GlyphList collectedItems){
		RowLayout child;
		for(int i=0;i<this.items.size();i++){
			child=(RowLayout)items.get(i);
			for(int j=0;j<child.items.size();j++)
				collectedItems.add((CharCell)child.items.get(j));
		}
	}

	/**
	 * The hit-test line spans the given bounds horizontally and the first cell vertically.
	 */
	public LineLayout(CharCell cell,Rectangle bounds,int hAlign){
		this.mode=hAlign;
		this.lineBounds=new Rectangle(bounds.x,cell.y,bounds.width,cell.height);
		this.entries=new ArrayList();
		this.entries.add(cell);
	}

	public final void appendEntry(CharCell child){
		this.entries.add(child);
		// lineBounds grows to the union with each appended cell.
		this.lineBounds.add(new Rectangle(child.x,child.y,child.width,child.height));
	}

	//compute the nearest cell to the given x on this line
	public final CharCell hitTest(int x){
		CharCell selectedCell=null;
		int maxIndex=this.entries.size()-1;
		CharCell firstChild=(CharCell)this.entries.get(0);
		CharCell lastChild;
		CharCell previousChild=null;
		// In mode 0, a position nearer the first cell's left edge than its right edge gives null:
		// first cell x 0, width 10 and x 3 give 3 < 7.
		if(this.mode==0)
			if((x-firstChild.x)<((firstChild.x+firstChild.width)-x))
				return null;
		for(int i=0;i<maxIndex;i++){
			previousChild=(i==0) ? firstChild : (CharCell)this.entries.get(i);
			lastChild=(CharCell)this.entries.get(i+1);
			// Stops at the first adjacent pair whose left edges enclose x. With prev at x 0, width
			// 10 and next at x 10, width 10, x 4 gives 16 >= 9 and picks prev, while x 10 gives 10
			// < 15 and picks next.
			if((previousChild.x<=x)&&(lastChild.x>=x)){
				selectedCell=((lastChild.x+lastChild.width)-x>=(x-previousChild.x+previousChild.width/2)) ? previousChild : lastChild;
				break;
			}
		}
		// A position past the last left edge, or a line with a single cell, falls back to the last
		// cell.
		if(selectedCell==null)
			selectedCell=(CharCell)this.entries.get(maxIndex);
		// The line is emptied after one lookup, and lineBounds becomes null.
		this.reset();
		return selectedCell;
	}

	private final void reset(){
		this.entries.clear();
		this.lineBounds=null;
	}

}
