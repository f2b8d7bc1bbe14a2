/*
 * Plays a scripted sequence of steps on a CanvasView in its own daemon thread. Each ImageTile in
 * steps carries a position (index, where 0 is step 1) and a level that picks the action: change
 * properties, animate bounds, pause, jump, forward an event, show or hide, restore the initial
 * bounds, or nothing. start2 registers the task in Globals.pending and launches run, which removes
 * it again when done, while stop only clears running. shouldContinue is checked between steps and
 * frames, and animateBounds uses the view's animation field so that one task at a time moves a
 * view.
 */
package unnamed;

import java.awt.Color;
import java.awt.Rectangle;

public final class AnimationTask implements Runnable, Constants {
	
	public byte     	kind;
	/**
	 * Must be set before isValid or start2 is called, since both read its length.
	 */
	public ImageTile[] steps;
	public CanvasView 	target;
	
	/**
	 * Volatile because another task's thread polls it in animateBounds, and stop may clear it from
	 * outside the running thread.
	 */
	private volatile boolean running;
	/**
	 * The 1-based number of the step being played; jump steps rewrite it.
	 */
	private int     step;
	
	public AnimationTask(byte code, CanvasView view) {
		
		kind 		= code;
		target 		= view;
		running 	= false;
	}
	
	// Only kinds 2 to 8 with at least one step can be played.
	public final boolean isValid() {
		return kind >= 2 && kind <= 8 && steps.length > 0;
	}
	
	/**
	 * Returns null and does nothing when the task is already running or steps is empty. Otherwise
	 * it adds the task to Globals.pending once, without duplicates, and returns the started
	 * thread. Because the thread is a daemon, it does not keep the program alive.
	 */
	public final Thread start2() {
		
		if (!running && steps.length > 0) {
		
			if (Globals.pending.contains(this) == false) {
				Globals.pending.addElement(this);
			}
		
			// Set before the thread starts, so a second call made in the meantime returns null
			// instead of launching a second run.
			running = true;
		
			Thread thread = new Thread(this);
				   thread.setPriority(Thread.MAX_PRIORITY);
				   thread.setDaemon(true);
				   thread.start();
			
			return thread;
		}
		
		return null;
	}
	
	/**
	 * The thread notices only at its next shouldContinue check, so a pause step already under way
	 * first sleeps to its end.
	 */
	public final void stop() {
		
		if (running) {
			running = false;
		}
	}
	
	
	public final void run() {
		
		try {
			
			step = 1;
			
			// The loop ends once step passes the number of tiles, including when a jump sets it
			// beyond that.
			final int limit = steps.length;
			
			while (step <= limit && shouldContinue()) {
				
			 	ImageTile image = null;
			 	
			 	// Tiles are matched by their index field rather than by array position, so the
			 	// order of the array does not matter.
			 	for (int i = 0; i < limit; i++) {
				 	if (steps[i].index + 1 == step) {
					 	image = steps[i];
					 	break;
					}
				}
				
				if (image != null) {
					
					switch (image.level) {
						
						case 0: // change properties
							applyProperties(image);
							step++;
							break;
						
						case 1: // move and resize
							animateBounds(image);
							step++;
							break;
						
						case 2: // pause
							Thread.sleep(image.x);
							step++;
							break;
						
						case 3: // jump, absolute or relative, optionally only a limited number of times
							
							// A width of 0 allows unlimited jumps. A depth of 0 makes y an
							// absolute target; otherwise y is an offset, clamped at 1. Example: at
							// step 5, a relative y of -3 goes to step 2.
							if (image.width == 0) {
							
								if (image.depth == 0) {
									step = image.y;
								} else {
									step = Math.max(1, step + image.y);
								}
								
							} else {
								
								// offset counts the jumps already taken. After width jumps, the
								// next visit moves on and resets offset, so a later pass can jump
								// again. Example: with width 2 the step jumps on the first and
								// second visits and continues on the third.
								image.offset++;
								
								if (image.offset <= image.width) {
									
									if (image.depth == 0) {
										step = image.y;
									} else {
										step = Math.max(1, step + image.y);
									}
									
								} else {
									step++;
									image.offset = 0;
								}
							}
							
							break;
						
						case 4:
							Globals.mainFrame.handleEvent(image.source);
							step++;
							break;
						
						case 5: // show, hide or toggle
							
							// A self reference means this task's own view; any other reference is
							// looked up in the main frame's scene.
							CanvasView view = (image.target.isSelf() ? target : Globals.mainFrame.scene.find(image.target));
							
							switch (image.channel) {
								case 0: view.setVisible(true); break;
								case 1: view.setVisible(false); break;
								case 2: view.setVisible(!view.visible); break;
							}
							
							step++;
							break;
						
						case 6: // restore the initial bounds
							
							view = (image.target.isSelf() ? target : Globals.mainFrame.scene.find(image.target));
							view.applyBounds(view.initialBounds);
							view.canvas.relayout();
							view.refresh();
							
							step++;
							break;
						
						case 7:
							step++;
							break;
					}
				}
			}
			
			// Finishing clears running and leaves Globals.pending, so start2 can launch the task
			// again.
			running = false;
			Globals.pending.removeElement(this);
		
		} catch (Exception e) {
			// A failure in any step ends the whole sequence, with the same cleanup as normal
			// completion.
			e.printStackTrace();
			running = false;
			Globals.pending.removeElement(this);
		}
	}
	
	
	/**
	 * Applies every pair in the tile to the resolved view, then refreshes it unless a scroll
	 * position was among the pairs, and always fires a change notice. Globals.cache maps each
	 * pair's key to its property type, which decides between a command, a color channel change and
	 * an integer change.
	 */
	private void applyProperties(ImageTile image) {
		
		CanvasView target = null;
		
		if (image.target.isSelf()) {
			target = this.target;
		} else {
			target = Globals.mainFrame.scene.find(image.target);
		}
		
		if (target != null) {
			
			boolean repaint = true;
			
			for (int i = 0; i < image.tiles.length; i++) {
				
				TaggedPair block = image.tiles[i];
				
				if (Globals.cache.get(block.first).equals(TYPE_COMMAND)) {

					if (block.first.equals(COMMAND_RESET)) {
						target.reset();
					} else if (block.first.equals(COMMAND_SELECT_NONE)) {
						target.canvas.select(-1);
					} else if (block.first.equals(COMMAND_SELECT_FIRST)) {
						target.canvas.select(0);
					}
					
				} else {
					
					// A typeCode of 0 with flagCode 3 or 4 stores second as given; every other
					// pair must hold an Integer.
					if (block.typeCode == 0 && (block.flagCode == 3 || block.flagCode == 4)) {
						
						if (block.first.equals(QUIET_PROPERTY_FIRST) || block.first.equals(QUIET_PROPERTY_SECOND)) {
							repaint = false;
						}
						
						target.setAttr(block.first, block.second);
					
					} else {
						
						int value2 = (Integer) block.second;
						
						if (Globals.cache.get(block.first).equals(TYPE_COLOR)) {
							
							Color color = target.getColor(block.first);
							
							int[] rgb = new int[3];
								  rgb[0] = color.getRed();
								  rgb[1] = color.getGreen();
								  rgb[2] = color.getBlue();
								  
							// flagCode 5 picks red, 6 picks green and any other value picks blue.
							// Adding stops at 255 and subtracting at 0: red 250 plus 10 gives 255.
							int channel = (block.flagCode == 5 ? 0 : (block.flagCode == 6 ? 1 : 2));
							
							// 0 sets, 1 adds, 2 subtracts
							switch (block.typeCode) {
								case 0: rgb[channel] = value2; break;
								case 1: rgb[channel] = Math.min(255, rgb[channel] + value2); break;
								case 2: rgb[channel] = Math.max(0, rgb[channel] - value2); break;
							}
							
							target.setAttr(block.first, new Color(rgb[0], rgb[1], rgb[2]));
							
						} else {
							
							// Integer properties add or subtract without bounds, except the
							// opacity key, which is clamped to 0..255: 240 plus 30 gives 255.
							int value = target.getInt(block.first);
							
							switch (block.typeCode) {
								case 0: value = value2; break;
								case 1: value += value2; break;
								case 2: value -= value2; break;
							}
							
							if (block.first.equals(CLAMPED_PROPERTY)) {
								if (value < 0) {
									value = 0;
								} else if (value > 255) {
									value = 255;
								}
							}
							
							target.setAttr(block.first, new Integer(value));
						}
					}
				}
			}
			
			if (repaint) {
				target.refresh();
			}
			
			target.fireChanged();
		}
	}
	
	
	/**
	 * Moves the view through a chain of target rectangles, one segment per entry of clipRegions.
	 * Segment k plays in xOffsets[k] frames, with a pause of yOffsets[k] milliseconds after each
	 * frame.
	 */
	private void animateBounds(ImageTile data) {
		
		CanvasView target = null;
		
		if (data.target.isSelf()) {
			target = this.target;
		} else {
			target = Globals.mainFrame.scene.find(data.target);
		}
		
		if (target != null) {
			
			// wait until another animation of the same view has finished
			if (target.animation != null && target.animation.running) {
				
				while (target.animation != null && target.animation.running) {
					try {
						Thread.sleep(100);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		
			// Claimed only after the wait and released at the end, so a second task moving this
			// view polls every 100 ms until this one finishes.
			target.animation = this;
			
			int k = 0;
			
			if (data.dirty) {
			
				// each target region is the sum of the current bounds and all offsets up to it
				for (int i = 0; i < data.clipRegions.length; i++) {
					
					int sw = 0;
					int sh = 0;
					int sy = 0;
					int sx = 0;
					
					// Example: current bounds (10,10,50,20) with regions (5,0,0,0) and (5,0,10,0)
					// give targets (15,10,50,20) and (20,10,60,20).
					for (int j = -1; j <= i; j++) {
					
						Rectangle current = (j < 0 ? target.currentBounds() : data.regions[j]);

						sx += current.x;
						sy += current.y;
						sw += current.width;
						sh += current.height;
					}
					
					data.clipRegions[i].setBounds(sx, sy, sw, sh);
				}
			
			} else {
				
				// Otherwise the clipRegions serve as absolute targets, after the view first jumps
				// to data.bounds.
				target.applyBounds(data.bounds);
				target.canvas.relayout();
				target.refresh();
			}
			
			// Intermediate frames are handed to this thread through setBounds rather than applied
			// to the view here; it is shut down after the last segment.
			RepaintThread repaintThread = new RepaintThread(target);
						  repaintThread.start();
			
			for ( ; shouldContinue() && k < data.clipRegions.length; k++) {
				
				// Each segment starts where the previous one ended, and the first starts at the
				// view's current bounds.
				Rectangle from = (k == 0 ? target.currentBounds() : data.clipRegions[k - 1].getBounds());
				Rectangle to   = data.clipRegions[k].getBounds();
	
				// A frame count of 1 skips the tweening and applies the target to the view
				// directly.
				if (data.xOffsets[k] != 1) {
					
					// Example: x moving from 0 to 100 in 4 frames steps by 25, giving 25, 50 and
					// 75 in the loop and 100 from the final setBounds.
					double xposIncr  = ((double)to.x - from.x) / data.xOffsets[k];
					double yposIncr  = ((double)to.y - from.y) / data.xOffsets[k];
					double widthIncr = ((double)to.width - from.width) / data.xOffsets[k];
					double heightIncr= ((double)to.height - from.height) / data.xOffsets[k];
					
					for (double j = 1; j < data.xOffsets[k]; j++) {
						
						int xpos2 	  = (int)Math.round((double)from.x + j * xposIncr);
						int ypos2 	  = (int)Math.round((double)from.y + j * yposIncr);
						int width2 	  = (int)Math.round((double)from.width + j * widthIncr);
						int height2   = (int)Math.round((double)from.height + j * heightIncr);
						
						if (shouldContinue()) {
							
							repaintThread.setBounds(xpos2, ypos2, width2, height2);
							
							try {
								
								Thread.sleep(data.yOffsets[k]);
								
							} catch (InterruptedException e) {
								
							}
						
						} else {
							// After a stop the segment still snaps to its target below, and then
							// the outer loop ends.
							break;
						}
					}
					
					repaintThread.setBounds(to.x, to.y, to.width, to.height);
					
					try {
						Thread.sleep(data.yOffsets[k]);
					} catch (InterruptedException e) {
					
					}
				
				} else {
					
					target.applyBounds(to);
					target.canvas.relayout();
					target.refresh();
					
					// Repaints the old bounds grown by one pixel on each side, so the area the
					// view left behind is redrawn.
					target.canvas.getParent().repaint(0L, from.x - 1, from.y - 1, from.width + 2, from.height + 2);
					
					try {
						Thread.sleep(data.yOffsets[k]);
					} catch (InterruptedException e) {
						
					}
				}
			}
			
			repaintThread.shutdown();
			
			target.animation = null;
		}
	}
	
	
	/**
	 * The preview condition keeps the animation going even after stop or while Globals.dirty is
	 * set.
	 */
	private boolean shouldContinue() {
	
		if (target.getKey(PREVIEW_ENTRY_KEY).slot >= 0 && PreviewPanel.active) {
			return true;
		} else {
			
			if (Globals.dirty == false && running) {
				return true;
			} else {
				return false;
			}
		}
	}

	// Commands carry no value; they act on the widget.
	private static final Integer COMMAND_RESET = NUM_90;
	private static final Integer COMMAND_SELECT_NONE = NUM_92;
	private static final Integer COMMAND_SELECT_FIRST = NUM_93;
	private static final Integer TYPE_COMMAND = KIND_16;
	private static final Integer TYPE_COLOR = KIND_9;
	// The scroll positions move the widget themselves.
	private static final Integer QUIET_PROPERTY_FIRST = NUM_88;
	private static final Integer QUIET_PROPERTY_SECOND = NUM_89;
	// opacity
	private static final Integer CLAMPED_PROPERTY = NUM_19;
	private static final Integer PREVIEW_ENTRY_KEY = NUM_1;
}
