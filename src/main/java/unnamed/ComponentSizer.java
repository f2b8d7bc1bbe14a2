package unnamed;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;
import javax.swing.tree.TreeNode;

/**
 * Implementing ConstantTable is what lets the property and event keys such as code3 and code9 be
 * used here unqualified.
 */
public final class ComponentSizer
   implements MouseInputListener, KeyListener, ConstantTable
{
   // property keys, under the names this class gives them
   private static final Integer MODEL_X = code4, MODEL_Y = code5, MODEL_WIDTH = code7,
      MODEL_HEIGHT = code8, MODEL_SUBGRAPH = code23, MODEL_SUBGRAPH_CHILD = code83;

   /**
    * True from the first dragTo after beginDrag until commitMove; while set, handles stay hidden
    * and the outline follows the drag.
    */
   private boolean dragging = false;
   /**
    * Set by beginDrag and cleared by commitMove; dragTo does nothing without it, and mouseDragged
    * uses it to re-base the press point when no press was recorded.
    */
   private boolean dragArmed = false;
   /**
    * True from the first resize call until commitResize or cancelResize; updateVisibility reads it
    * to show the outline instead of the extra frames.
    */
   private boolean resizing = false;
   /**
    * Set when a press has already changed the selection, so the mouseClicked that follows does
    * nothing; only presses change it.
    */
   private boolean suppressClick = false;
   /**
    * Whether the component may be moved; false for kinds 0 and 23, and checked by isDragAllowed
    * and commitMove.
    */
   private boolean sizable = true;
   /**
    * Whether resize does anything; false for kinds 21, 22 and 23.
    */
   private boolean resizable = true;
   /**
    * Set for kind 0, whose only handles are bottom, right and bottom-right; resize then ignores
    * the left and top handles and folds the remaining corners onto those edges.
    */
   private boolean restrictedMode = false;
   /**
    * False for containers, which get only the left and right handles; resize then maps the corner
    * indices onto those two edges.
    */
   private boolean allHandles = true;
   /**
    * The constructor stores model.enabled here; when set, handles are hidden and updateNodeModes,
    * beginDrag, dragTo and commitMove return early.
    */
   private boolean locked = false;
   /**
    * Set once a press point has been recorded for a drag, and cleared in mouseReleased after a
    * move.
    */
   private boolean pressed = false;

   /**
    * Outline origin when beginDrag ran; dragTo places the outline at anchor plus the drag offset,
    * and getDeltaX and getDeltaY measure from it.
    */
   private Point anchor;
   /**
    * Scratch point reused by dragTo and clampToNeighbors to hold the position being snapped.
    */
   private Point delta;
   /**
    * Mouse coordinates of the press that drag offsets are measured from.
    */
   private Point pressPoint;
   /**
    * Working rectangle that each resize call changes before copying it into the outer fields.
    */
   private Rectangle resizeBounds;

   /**
    * Component rectangle as the outline shows it; layoutFrames keeps it equal to the outer
    * rectangle shrunk by 3 on each side, and commitMove and commitResize pass it on.
    */
   public Rectangle bounds;

   /**
    * Inner rectangle, set by resetBounds and cancelResize and handed out as a copy by
    * getInnerBounds.
    */
   private Rectangle innerBounds;

   /**
    * Outline rectangle, the component bounds grown by 3 pixels on each side; the main handles, the
    * first four frames and the overlay are laid out from these four values.
    */
   private int outerX;
   private int outerY;
   private int outerWidth;
   private int outerHeight;
   /**
    * Number of used entries in nodes, extraNodes and frames; every loop goes by these counts, and
    * extraNodes is only allocated when extraCount is above zero.
    */
   private int nodeCount;
   private int frameCount;
   private int extraCount = 0;

   /**
    * Main handles; each carries a handleIndex naming its place (0 left, 1 right, 2 top, 3 bottom,
    * 4 top-left, 5 top-right, 6 bottom-left, 7 bottom-right), which need not match its array slot.
    */
   private ResizeHandle[] nodes;
   /**
    * Second handle set along the owner's visible bounds, created only for kind 2.
    */
   private ResizeHandle[]	extraNodes;
   /**
    * Frames 0 to 3 outline the component; frames 4 to 7 exist only for kind 2 and outline the
    * owner's visible bounds.
    */
   private SizerFrameLine[] frames;

   /**
    * Created in the constructor when the owner has a model; every use checks it for null.
    */
   public Overlay overlay;

   /**
    * The view being sized; the constructor links it back to this sizer.
    */
   public ElementView owner;
   public boolean selected = false;

   /**
    * Builds the handle set from the model's kind, creates the frames and the overlay, and then
    * brings bounds, visibility, selection and lock state in line with the model.
    */
   public ComponentSizer(ElementView owner)
   {
      this.owner = owner;

      // The view keeps a reference back to this sizer, and the sizer receives the view's mouse
      // events.
      this.owner.owner = this;
      this.owner.addListener(this);

      byte kind;
      // Kind 0 gets only the bottom, right and bottom-right handles and cannot be moved.
      if((kind = this.owner.model.getKind()) == 0)
      {
		   this.nodeCount = 3;
		   this.nodes = new ResizeHandle[this.nodeCount];
		   this.nodes[0] = new ResizeHandle(3, this, false);
		   this.nodes[1] = new ResizeHandle(1, this, false);
		   this.nodes[2] = new ResizeHandle(7, this, false);
         this.sizable = false;
         this.restrictedMode = true;
      }
      else if(kind == 21 ||
      kind == 22)
      {
		   this.nodeCount = 0;
		   this.nodes = new ResizeHandle[0];
         this.resizable = false;
      }
      else if(kind == 23)
      {
         this.nodeCount = 0;
         this.nodes = new ResizeHandle[0];
         this.resizable = false;
         this.sizable = false;
      }
      else
      {
		   boolean container = this.owner.model.isContainer();

		   // Containers get only the left and right handles (indices 0 and 1); other components
		   // get all eight, with each array slot equal to its handleIndex.
		   this.nodeCount = container ? 2 : 8;
		   this.allHandles = container ? false : true;

		   this.nodes = new ResizeHandle[this.nodeCount];
		   for(int i = 0; i<this.nodeCount; i++)
		   {
			   this.nodes[i] = new ResizeHandle(i, this, false);
		   }

		   // Arrow-key handling is installed only in this branch, so the special kinds above never
		   // reach keyPressed.
		   this.owner.addKeyListener(this);
	   }

      this.frameCount = 4;

      // Kind 2 adds four frames and three handles for its visible bounds; the extra handles reuse
      // indices 3, 1 and 7.
      if(owner.model.getKind() == 2)
      {
		   this.frameCount += 4;
		   this.extraCount = 3;
		   this.extraNodes = new ResizeHandle[this.extraCount];
	      this.extraNodes[0] = new ResizeHandle(3, this, true);
	      this.extraNodes[1] = new ResizeHandle(1, this, true);
	      this.extraNodes[2] = new ResizeHandle(7, this, true);
      }

      this.frames = new SizerFrameLine[this.frameCount];
	   for(int i = 0; i<this.frameCount; i++)
	   {
		   // Only the first four frames are flagged and shown at first.
		   this.frames[i] = new SizerFrameLine(i<4);
		   this.frames[i].setVisible(i < 4);
		   this.frames[i].setBackground(Color.gray);
	   }

	   // Handles start hidden; setSelected, setLocked and refresh decide later which of them to
	   // show.
	   for(int i = 0; i<this.nodeCount; i++)
	   {
		   this.nodes[i].setVisible(false);
		   this.nodes[i].setBackground(Color.gray);
	   }

	   for(int i = 0; i<this.extraCount; i++)
	   {
		   this.extraNodes[i].setVisible(false);
		   this.extraNodes[i].setBackground(Color.gray);
	   }

      if(owner != null && owner.model != null)
      {
         this.overlay = new Overlay(this);
      }

	   // Passing true allocates the shared rectangles and points that every later call only
	   // mutates.
	   this.resetBounds(true);
	   this.updateVisibility(false);
	   this.setSelected(owner.model.visible);
      this.setLocked(owner.model.enabled);
	   // refresh runs last, so handle visibility and colour end up as its rules and the status
	   // filter decide.
	   this.refresh();
   }

   /**
    * Moving is allowed only for sizable components in status 0, and, when the preference
    * moveOnlySelected is on, only if the owner's border style is non-zero.
    */
   private boolean isDragAllowed()
   {
      if(sizable && owner.model.getStatus() == 0 &&
      !(AppContext.preferences.moveOnlySelected && owner.borderStyle == 0))
      {
         return true;
      }

      return false;
   }

   /**
    * Re-reads the model bounds into the outline and the working geometry. With reset true it
    * allocates new objects, otherwise it reuses the old ones, so the first call must pass true.
    * Example: model bounds (10, 20, 100, 50) give the outline (7, 17, 106, 56).
    */
   public final void resetBounds(boolean reset)
   {
      Rectangle rectangle = this.owner.model.getBounds();

      this.outerX = rectangle.x - 3;
      this.outerY = rectangle.y - 3;
      this.outerWidth = rectangle.width + 6;
      this.outerHeight = rectangle.height + 6;

      if(reset)
      {
      	this.bounds = new Rectangle(rectangle);
      	this.innerBounds = new Rectangle(rectangle.x, rectangle.y,
         	rectangle.width, rectangle.height);
	      this.delta = new Point();
      	this.anchor = new Point(outerX, outerY);
	      this.pressPoint = new Point(rectangle.x, rectangle.y);
         this.resizeBounds = new Rectangle(rectangle.x, rectangle.y,
         	rectangle.width, rectangle.height);
      }
      else
      {
	      this.bounds.setBounds(rectangle.x, rectangle.y,
	         rectangle.width, rectangle.height);
	      this.innerBounds.setBounds(rectangle.x, rectangle.y,
	         rectangle.width, rectangle.height);
	      this.delta.move(0, 0);
	      this.anchor.move(rectangle.x, rectangle.y);
	      this.pressPoint.move(rectangle.x, rectangle.y);
         this.resizeBounds.setBounds(rectangle.x, rectangle.y,
            rectangle.width, rectangle.height);
      }
   }

   /**
    * Handles show only when the sizer is selected, the owner is bordered and model.enabled is
    * false; frames follow the selection together with the toolbar's frame toggle.
    */
   public final void setSelected(boolean selected)
   {
      this.selected = selected;

      boolean visibility = selected &&
      owner.borderStyle != 0 && !owner.model.enabled;

      for(int i = 0; i<this.nodeCount; i++)
      {
         this.nodes[i].setVisible(visibility);
      }

      for(int i = 0; i<this.extraCount; i++)
      {
         this.extraNodes[i].setVisible(visibility);
      }

      boolean frameVisible = selected &&
      AppContext.ToolbarIcons.showFrames.selected;

      for(int i = 0; i<this.frameCount; i++)
      {
         this.frames[i].setVisible(frameVisible);
      }

      // The overlay additionally needs a non-zero border style.
      if(overlay != null)
      {
         visibility = frameVisible;
         visibility = visibility ?
         owner.borderStyle != 0 : false;
         overlay.setVisible(visibility);
      }

      if(frameVisible)
      {
         updateNodeModes();
      }
   }

   /**
    * Shows the overlay for a selected, bordered owner and moves it onto the rectangle inside the
    * outline, which is the outline shrunk by 3 on each side.
    */
   public final void refreshOverlay()
   {
      if(overlay != null)
      {
         boolean visible = selected;
         visible = visible ?
         owner.borderStyle != 0 : false;
         overlay.setVisible(visible);
         overlay.updatePosition(outerX + 3, outerY + 3,
         outerWidth - 6, outerHeight - 6);
      }
   }

   /**
    * Locking hides all main handles. Unlocking shows them for a bordered owner and then lets the
    * status filter hide the ones that do not apply; the extra handles are left as they are.
    */
   public final void setLocked(boolean locked)
   {
      this.locked = locked;

      boolean visibility = !this.locked &&
      owner.borderStyle != 0;

      for(int i = 0; i<this.nodeCount; i++)
      {
         this.nodes[i].setVisible(visibility);
      }

      if(!locked)
      {
         this.updateNodeModes();
      }
   }

   /**
    * The first four frames form the move and resize outline and show while dragging, while
    * resizing or with the frame toggle on; the extra frames show only when idle with the toggle
    * on. Both need a visible model.
    */
   public final void updateVisibility(boolean visible)
   {
   	boolean resizeRect = owner.model.visible &&
      (this.dragging || this.resizing ||
         AppContext.ToolbarIcons.showFrames.selected);

      boolean frames = !this.dragging && !this.resizing &&
         AppContext.ToolbarIcons.showFrames.selected &&
         owner.model.visible;

      for(int i = 0; i<this.frameCount; i++)
      {
         this.frames[i].setVisible(i < 4 ? resizeRect : frames);
      }

      // Handles are touched only on request: the main ones need an unlocked, bordered owner, the
      // extra ones border style 1.
      if(visible)
      {
         visible = !this.locked &&
         owner.borderStyle != 0;

         for(int i = 0; i<this.nodeCount; i++)
         {
      	   this.nodes[i].setVisible(visible);
         }

         visible = !this.locked && owner.borderStyle == 1;
         for(int i = 0; i<this.extraCount; i++)
         {
      	   this.extraNodes[i].setVisible(visible);
         }
      }

      // Runs in every case, so the status filter can hide handles shown just above.
      this.updateNodeModes();
   }

   /**
    * Does nothing while locked, for an invisible model or for an unbordered owner, so handles keep
    * whatever visibility they had.
    */
   public final void updateNodeModes()
   {
      if(locked ||
         !owner.model.visible ||
         owner.borderStyle == 0)
      {
         return;
      }

      int[] visible;
      int[] invisible;

      // each status shows only the handles that apply to it
   	switch(owner.model.getStatus())
      {
         // Status 0 shows every main handle. Odd statuses 1, 3, 5 and 7 show one corner with its
         // two neighbouring edge handles, and even statuses 2, 4, 6 and 8 show a single edge
         // handle; any other status changes nothing. Example: status 3 shows left (0), bottom-left
         // (6) and bottom (3).
         case 0:
            for(int i = 0; i<this.nodeCount; i++)
            {
      	      this.nodes[i].setVisible(true);
            }
         break;
         case 1:
            visible = new int[] {1, 7, 3};
            invisible = new int[] {6, 0, 4, 2, 5};

            setNodeSets(visible, invisible);
         break;
         case 2:
            visible = new int[] {3};
            invisible = new int[] {4, 2, 5, 1, 7, 6, 0};

            setNodeSets(visible, invisible);
         break;
         case 3:
            visible = new int[] {0, 6, 3};
            invisible = new int[] {4, 2, 5, 1, 7};

            setNodeSets(visible, invisible);
         break;
         case 4:
            visible = new int[] {0};
            invisible = new int[] {4, 2, 5, 1, 7, 3, 6};

            setNodeSets(visible, invisible);
         break;
         case 5:
            visible = new int[] {0, 4, 2};
            invisible = new int[] {5, 1, 7, 3, 6};

            setNodeSets(visible, invisible);
         break;
         case 6:
            visible = new int[] {2};
            invisible = new int[] {4, 5, 1, 7, 3, 6, 0};

            setNodeSets(visible, invisible);
         break;
         case 7:
            visible = new int[] {2, 5, 1};
            invisible = new int[] {4, 7, 3, 6, 0};

            setNodeSets(visible, invisible);
         break;
         case 8:
            visible = new int[] {1};
            invisible = new int[] {4, 2, 5, 7, 3, 6, 0};

            setNodeSets(visible, invisible);
         break;
      }
   }

   /**
    * Shows the first set and then hides the second; the values are handle positions, not array
    * slots.
    */
   private void setNodeSets(int[] visible, int[] invisible)
   {
      for(int i = 0; i<visible.length; i++)
      {
   		setHandleVisible(visible[i], true);
      }

      for(int i = 0; i<invisible.length; i++)
      {
	      setHandleVisible(invisible[i], false);
      }
   }

   /**
    * Searches by handleIndex, so an index without a matching handle, such as 2 in a container's
    * two-handle set, is skipped.
    */
   private void setHandleVisible(int index, boolean value)
   {
      for(int j = 0; j<this.nodeCount; j++)
      {
         if(this.nodes[j].handleIndex == index)
         {
            this.nodes[j].setVisible(value);
         }
      }
   }

   /**
    * In both orders the handles end up above the frame lines, because Swing paints lower child
    * indices on top. Appending (-1) adds the handles first, so they get the lower indices.
    * Inserting at a fixed position adds the frames first, and each handle inserted later at the
    * same index pushes them back.
    */
   public final void addTo(Container container, int position)
   {
   	if(position < 0)
      {
         for(int i = 0; i<this.nodeCount; i++)
         {
   	      container.add(this.nodes[i], position);
         }

         for(int i = 0; i<this.extraCount; i++)
         {
   	      container.add(this.extraNodes[i], position);
         }

         for(int i = 0; i<this.frameCount; i++)
         {
   	      container.add(this.frames[i], position);
         }
      }
      else
      {
         for(int i = 0; i<this.frameCount; i++)
         {
   	      container.add(this.frames[i], position);
         }

         for(int i = 0; i<this.nodeCount; i++)
         {
   	      container.add(this.nodes[i], position);
         }

         for(int i = 0; i<this.extraCount; i++)
         {
   	      container.add(this.extraNodes[i], position);
         }
      }

      // The overlay goes into the canvas scroll pane, not into the given container.
      if(overlay != null)
      {
         AppResources.canvasScrollPane.addOverlay(overlay);
      }
   }

   /**
    * Same as addTo with a layout constraint passed to each add, keeping the same stacking of
    * handles over frames.
    */
   public final void addToWithConstraint(Container container,
      Object constraint, int position)
   {
   	if(position < 0)
      {
         for(int i = 0; i<this.nodeCount; i++)
         {
   	      container.add(this.nodes[i], constraint, position);
         }

         for(int i = 0; i<this.extraCount; i++)
         {
   	      container.add(this.extraNodes[i], constraint, position);
         }

         for(int i = 0; i<this.frameCount; i++)
         {
   	      container.add(this.frames[i], constraint, position);
         }
      }
      else
      {
         for(int i = 0; i<this.frameCount; i++)
         {
   	      container.add(this.frames[i], constraint, position);
         }

         for(int i = 0; i<this.nodeCount; i++)
         {
   	      container.add(this.nodes[i], constraint, position);
         }

         for(int i = 0; i<this.extraCount; i++)
         {
   	      container.add(this.extraNodes[i], constraint, position);
         }
      }

      if(overlay != null)
      {
         AppResources.canvasScrollPane.addOverlay(overlay);
      }
   }

   /**
    * Undoes addTo or addToWithConstraint, including the overlay's registration with the canvas
    * scroll pane.
    */
   public final void removeFrom(Container container)
   {
      for(int i = 0; i<this.frameCount; i++)
      {
         container.remove(this.frames[i]);
      }

      for(int i = 0; i<this.nodeCount; i++)
      {
         container.remove(this.nodes[i]);
      }

      for(int i = 0; i<this.extraCount; i++)
      {
         container.remove(this.extraNodes[i]);
      }

      if(overlay != null)
      {
         AppResources.canvasScrollPane.removeOverlay(overlay);
      }
   }

   /**
    * Drops the geometry, the handle and frame references and the owner, and releases the overlay.
    * removeFrom has to run before this, because the arrays hold only nulls afterwards; this must
    * also be the last call, since most methods need owner, anchor or bounds.
    */
   public final void dispose()
   {
      this.pressPoint = null;
      this.anchor = null;
      this.resizeBounds = null;
      this.bounds = null;

      for(int i = 0; i<this.nodeCount; i++)
      {
         this.nodes[i] = null;
      }

      for(int i = 0; i<this.extraCount; i++)
      {
         this.extraNodes[i] = null;
      }

      for(int i = 0; i<this.frameCount; i++)
      {
         this.frames[i] = null;
      }

      this.owner = null;
      if(overlay != null)
      {
         overlay.release();
         overlay = null;
      }
   }

   /**
    * Moves the outline so that the component's top-left corner sits at point, keeping the size,
    * and lays out the frames and handles; the model is not changed.
    */
   public final void moveTo(Point point)
   {
      outerX = point.x - 3;
      outerY = point.y - 3;

      bounds.setLocation(point);

      layoutFrames();
      layoutNodes();
   }

   /**
    * Like moveTo but also takes the size; rectangle holds the component's own bounds, and the
    * outline grows it by 3 on each side.
    */
   public final void setBoundsFrom(Rectangle rectangle)
   {
      outerX = rectangle.x - 3;
      outerY = rectangle.y - 3;
      outerWidth = rectangle.width + 6;
      outerHeight = rectangle.height + 6;

      bounds.setBounds(rectangle.x, rectangle.y,
         rectangle.width, rectangle.height);

      layoutFrames();
      layoutNodes();
   }

   /**
    * Reacts to two change keys only: one refreshes the overlay, the other rebuilds its items, and
    * anything else is ignored. equals is called on event, so it must not be null.
    */
   public final void onChanged(Object event)
   {
   	if(event.equals(code3))
      {
         if(overlay != null)
         {
            overlay.refresh();
         }
      }
      else if(event.equals(code87))
      {
         if(overlay != null)
         {
            overlay.rebuildItems();
         }
      }
   }

   /**
    * Number of components that addTo places in the container.
    */
   public final int handleCount()
   {
   	return this.nodeCount + this.extraCount +
      this.frameCount;
   }

   /**
    * Horizontal distance the outline has moved since beginDrag set the anchor; for example, anchor
    * x 7 and outerX 27 give 20.
    */
   public final int getDeltaX()
   {
   	return this.outerX - this.anchor.x;
   }

   public final int getDeltaY()
   {
   	return this.outerY - this.anchor.y;
   }

   /**
    * Returns a copy, so callers cannot change the stored rectangle.
    */
   public final Rectangle getInnerBounds()
   {
   	return new Rectangle(innerBounds);
   }

   /**
    * Outline width, including the 3-pixel margin on both sides, widened to double.
    */
   public final double getOuterWidth()
   {
   	return this.outerWidth;
   }

   public final double getOuterHeight()
   {
   	return this.outerHeight;
   }

   /**
    * Recolours and re-shows the handles and frames after the border style, the lock or the
    * visibility changes: blue for border style 1 and gray otherwise.
    */
   public final void refresh()
   {
   	boolean bordered = owner.borderStyle !=
      0;
      boolean visibility = bordered && !this.locked &&
         owner.model.visible;

      Color color = Color.gray;
      if(owner.borderStyle == 1)
      {
      	color = Color.blue;
      }

      for(int i = 0; i<this.nodeCount; i++)
      {
         this.nodes[i].setVisible(visibility);
         this.nodes[i].setBackground(color);
      }

      for(int i = 0; i<this.extraCount; i++)
      {
         this.extraNodes[i].setVisible(visibility);
      }

      for(int i = 0; i<this.frameCount; i++)
      {
         this.frames[i].setBackground(color);
      }

      // With extra handles, the extra frames and then the overlay are shown only for border style
      // 1; without them, the overlay shows for any non-zero style.
      if(extraCount > 0)
      {
         bordered = owner.borderStyle ==
         1;
         for(int i = 4; i<this.frameCount; i++)
         {
            this.frames[i].setVisible(bordered);
         }
      }

      if(overlay != null)
      {
         overlay.updatePosition(outerX + 3, outerY + 3,
         outerWidth - 6, outerHeight - 6);

         AppResources.canvasScrollPane.raiseOverlay(overlay);

         overlay.setVisible(bordered);
      }

      for(int i = 0; i<this.nodeCount; i++)
      {
      	this.nodes[i].repaint();
      }

      for(int i = 0; i<this.extraCount; i++)
      {
      	this.extraNodes[i].repaint();
      }

      for(int i = 0; i<this.frameCount; i++)
      {
      	this.frames[i].repaint();
      }

      // Runs last, so the status filter can hide handles that were just shown.
      this.updateNodeModes();
   }

   /**
    * Places each handle by its handleIndex on the outline's edges and corners: right and bottom
    * handles sit 7 pixels in from the far edge, middle ones 3 before the midpoint. Example:
    * outline (7, 17, 106, 56) puts handle 1 at (106, 42) and handle 3 at (57, 66).
    */
   private void layoutNodes()
   {
      for(int i = 0; i<this.nodeCount; i++)
      {
         switch(this.nodes[i].handleIndex)
         {
            case 0:
	           this.nodes[i].setLocation(outerX, outerY + outerHeight / 2 - 3);
	         break;
            case 1:
	           this.nodes[i].setLocation(outerX + outerWidth - 7, outerY +
               outerHeight / 2 - 3);
	         break;
            case 2:
	           this.nodes[i].setLocation(outerX + outerWidth / 2 - 3, outerY);
	         break;
            case 3:
   	         this.nodes[i].setLocation(outerX + outerWidth / 2 - 3,
               outerY + outerHeight - 7);
	         break;
            case 4:
	           this.nodes[i].setLocation(outerX, outerY);
	         break;
            case 5:
	           this.nodes[i].setLocation(outerX + outerWidth - 7,
               outerY);
	         break;
            case 6:
	           this.nodes[i].setLocation(outerX, outerY + outerHeight - 7);
	         break;
            case 7:
	           this.nodes[i].setLocation(outerX + outerWidth - 7,
               outerY + outerHeight - 7);
	         break;
         }
      }

      // Extra handles follow the owner's visible bounds, not the outline.
      if(extraCount > 0)
      {
         layoutExtraNodes();
      }

      updateNodeModes();
   }

   /**
    * Like refresh, but only for handles: it colours and shows them and then applies the status
    * filter, leaving the frames and the overlay alone.
    */
   public final void refreshNodeState()
   {
   	boolean visibility = owner.borderStyle != 0;
      visibility = visibility && !this.locked &&
         owner.model.visible;

      Color color = Color.gray;
      if(owner.borderStyle == 1)
      {
      	color = Color.blue;
      }

      for(int i = 0; i<this.nodeCount; i++)
      {
         this.nodes[i].setVisible(visibility);
         this.nodes[i].setBackground(color);
      }

      for(int i = 0; i<this.extraCount; i++)
      {
         this.extraNodes[i].setVisible(visibility);
      }

      this.updateNodeModes();
   }

   /**
    * Casts the owner to ScrollContainer and reads extraNodes, so it may only run for sizers with
    * extra handles, which exist for kind 2. Places the bottom-middle, right-middle and
    * bottom-right handles starting 3 pixels before the visible bounds' edges, and outlines those
    * bounds with frames 4 to 7 (top, left, bottom, right); the bottom and right lines lie just
    * outside.
    */
   public final void layoutExtraNodes()
   {
   	Rectangle rectangle = ((ScrollContainer)this.owner).
      getVisibleBounds();

      this.extraNodes[0].setLocation(rectangle.x + rectangle.width / 2 - 3,
         rectangle.y + rectangle.height - 3);
      this.extraNodes[1].setLocation(rectangle.x + rectangle.width - 3,
         rectangle.y + rectangle.height / 2 - 3);
      this.extraNodes[2].setLocation(rectangle.x + rectangle.width - 3,
         rectangle.y + rectangle.height - 3);

      this.frames[4].setBounds(rectangle.x, rectangle.y,
         rectangle.width, 1);
      this.frames[5].setBounds(rectangle.x, rectangle.y,
         1, rectangle.height);
      this.frames[6].setBounds(rectangle.x,
         rectangle.y + rectangle.height, rectangle.width, 1);
      this.frames[7].setBounds(rectangle.x + rectangle.width,
         rectangle.y, 1, rectangle.height);
   }

   /**
    * Shifts the two integer properties read here in a handle's direction: index 1 adds xDelta to
    * the first, 3 adds yDelta to the second, 7 does both, and any other index writes the values
    * back unchanged. Example: index 7 with (5, -2) turns (100, 40) into (105, 38). It always lays
    * out the extra handles, so it is only for sizers that have them.
    */
   public final void moveBy(int xDelta, int yDelta, int index)
   {
      int x = owner.model.getInt(code9);
      int y = owner.model.getInt(code10);

   	switch(index)
      {
         case 1:
            x += xDelta;
         break;
         case 3:
            y += yDelta;
         break;
         case 7:
            x += xDelta;
            y += yDelta;
         break;
      }

      owner.model.setIntProperty(code9, x);
      owner.model.setIntProperty(code10, y);
      // The view is synced before the extra handles are laid out again from its visible bounds.
      owner.model.syncViewBounds();

   	layoutExtraNodes();
  	 	AppResources.selectionPanel.updateFrameRange();
   }

   /**
    * Draws frames 0 to 3 as one-pixel lines on the left, right, top and bottom of the rectangle
    * inside the outline, sets bounds to that rectangle and moves the overlay along; frames 4 and
    * up are left to layoutExtraNodes. Example: outline (7, 17, 106, 56) puts the right line at x
    * 109 and the bottom line at y 69, the last column and row of the component.
    */
   private void layoutFrames()
   {
      for(int i = 0; i<this.frameCount; i++)
      {
         switch(i)
         {
            case 0:
   	           this.frames[i].setBounds(outerX + 3, outerY + 3,
                  1, outerHeight - 6);
            break;
            case 1:
	           this.frames[i].setBounds(outerX + outerWidth - 4, outerY + 3,
                  1, outerHeight - 6);
            break;
            case 2:
	           this.frames[i].setBounds(outerX + 3, outerY + 3,
               outerWidth - 6, 1);
            break;
            case 3:
	           this.frames[i].setBounds(outerX + 3, outerY + outerHeight - 4,
               outerWidth - 6, 1);
            break;
         }
      }

      this.bounds.setBounds(outerX + 3, outerY + 3, outerWidth - 6, outerHeight - 6);

      if(extraCount > 0)
      {
         layoutExtraNodes();
      }

      if(overlay != null)
      {
         overlay.updatePosition(outerX + 3, outerY + 3,
         outerWidth - 6, outerHeight - 6);
      }
   }

   /**
    * Handles selection on press and records the point a drag is measured from. With Alt held it
    * does nothing, and past the right-button branch it consumes the event so that listeners
    * further on skip it.
    */
   public final void mousePressed(MouseEvent event)
   {
      if(event.isAltDown())
      {
         return;
      }

      // A right press outside help state 3 may select the owner, stores the point in
      // DocumentManager.lastPoint and passes it to owner.onChildAdded, then returns without
      // consuming the event.
      if(SwingUtilities.isRightMouseButton(event) &&
      HelpSetup.state != 3)
      {
         if(HelpSetup.state == 0)
         {
            if(event.isShiftDown())
            {
               // Shift toggles the owner in the selection; suppressClick keeps the click that
               // follows from toggling it back.
               DocumentManager.host.toggleNode(owner, true, true);
               suppressClick = true;
            }
            else
            {
               if(owner.borderStyle == 0)
               {
                  DocumentManager.host.selectSingle(owner, true, true);
                  suppressClick = true;
               }
               else
               {
                  suppressClick = false;
               }
            }

         }

         DocumentManager.lastPoint.move(event.getX(), event.getY());
         owner.onChildAdded(event.getX(), event.getY(), null);

         return;
      }

      if(event.isConsumed())
      {
         return;
      }

      event.consume();

      // With moveOnlySelected on, a bordered owner skips handlePress: shift toggles it, border
      // style 2 makes it active, and any other style records the press point and calls
      // clearSelection.
      if(AppContext.preferences.moveOnlySelected)
      {
         if(owner.borderStyle != 0)
         {
            if(event.isShiftDown())
            {
               suppressClick = true;
               DocumentManager.host.toggleNode(owner, true, true);
               return;
            }
            else
            {
               if(owner.borderStyle == 2)
               {
                  suppressClick = true;
                  DocumentManager.host.setActive(owner);
                  return;
               }
               else
               {
                  suppressClick = false;
                  pressPoint.move(event.getX(), event.getY());
                  pressed = true;
                  DocumentManager.host.clearSelection();
                  return;
               }
            }

         }
         else
         {
            // An unbordered owner goes through handlePress, but no press point is recorded here;
            // while pressed is false, mouseDragged re-bases the press point on the first drag
            // event once dragArmed is set.
            handlePress(event);
         }

         return;
      }

      // Otherwise the press goes through handlePress and then records the press point for a drag.
      this.handlePress(event);
      pressPoint.move(event.getX(), event.getY());
      pressed = true;
      DocumentManager.host.clearSelection();
   }

   /**
    * Acts only while the owner shows the default cursor. In help state 0, shift toggles the owner
    * and an unbordered owner is selected alone; in state 3, a kind enabled in
    * DocumentManager.flags is handed to pickHandler, kinds 14 and 15 handing their parent instead,
    * and the view mode is set to 0. The owner then takes focus, so arrow keys reach keyPressed.
    */
   public final void handlePress(MouseEvent event)
   {
      if(this.owner.getCursorType() == Cursor.DEFAULT_CURSOR)
      {
         if(HelpSetup.state == 0)
         {
            if(event.isShiftDown())
            {
               suppressClick = true;
               DocumentManager.host.toggleNode(owner, true, true);
            }
            else
            {
               if(owner.borderStyle == 0)
               {
                  suppressClick = true;
                  DocumentManager.host.selectSingle(owner, true, true);
               }
               else
               {
                  suppressClick = false;
               }
            }

         }
         else if(HelpSetup.state == 3)
         {
            byte kind = owner.model.getKind();
            if(DocumentManager.flags[kind])
            {
               suppressClick = true;
               ComponentModel model = owner.model;
               if(model.getKind() == 15 ||
               model.getKind() == 14)
               {
                  model = model.getParent();
               }

               AppResources.pickHandler.handleItem(model);
               AppContext.viewModeController.setMode((byte)0);
            }
         }

         owner.requestFocus();
      }
   }

   /**
    * Forwards a left-button drag without shift or alt to the host as the offset from the press
    * point; for example, a press at (10, 10) and a drag event at (25, 14) send (15, 4).
    */
   public final void mouseDragged(MouseEvent event)
   {
      if(event.isConsumed())
      {
         return;
      }

      if(HelpSetup.state == 0 &&
      owner.getCursorType() == Cursor.DEFAULT_CURSOR &&
      isDragAllowed() &&
      !event.isShiftDown() && !event.isAltDown() &&
      (event.getModifiers() & InputEvent.BUTTON1_MASK) ==
      InputEvent.BUTTON1_MASK)
      {
       	// When no press was recorded but a drag is armed, the current point becomes the origin, so
       	// this event's offset is (0, 0).
       	if(!pressed && dragArmed)
	     {
            System.out.println("CORRECTING COORDS x->"+event.getX()+" y->"+event.getY()+
               " old="+pressPoint.x+","+pressPoint.y);

            pressPoint.move(event.getX(), event.getY());
         }

         DocumentManager.host.forwardMouse(event.getX() - pressPoint.x,
            event.getY() - pressPoint.y, event);

         return;
      }
   }

   /**
    * Ends a move by telling the host how far the outline travelled. This happens only when
    * dragging is set, so a press without movement changes nothing here.
    */
   public final void mouseReleased(MouseEvent event)
   {
      if(event.isConsumed() ||
         SwingUtilities.isRightMouseButton(event))
      {
         return;
      }

      if(HelpSetup.state == 0 &&
         owner.getCursorType() == Cursor.DEFAULT_CURSOR &&
         isDragAllowed() && dragging)
      {
         DocumentManager.host.moveSelection(getDeltaX(), getDeltaY());
         pressed = false;
      }
   }

   public final void mouseEntered(MouseEvent event)
   {
   }

   /**
    * Ignores Alt, right-button and non-default-cursor clicks, and consumes clicks that the press
    * already handled or that happen outside help state 0.
    */
   public final void mouseClicked(MouseEvent event)
   {
      if(event.isAltDown() || SwingUtilities.isRightMouseButton(event) ||
      owner.getCursorType() != Cursor.DEFAULT_CURSOR)
      {
         return;
      }

      if(event.isConsumed() || suppressClick ||
      HelpSetup.state != 0)
      {
         event.consume();
         return;
      }

      // Shift toggles the owner, an unbordered owner or kind 0 is selected alone, and a bordered
      // one is made active.
      if(event.isShiftDown())
      {
         DocumentManager.host.toggleNode(owner, true, true);
         return;
      }

      if(owner.borderStyle == 0 ||
      owner.model.getKind() == 0)
      {
         DocumentManager.host.selectSingle(owner, true, true);
         return;
      }

      DocumentManager.host.setActive(owner);
   }

   public final void mouseExited(MouseEvent event)
   {
   }

   public final void mouseMoved(MouseEvent event)
   {
   }

   public final void keyTyped(KeyEvent event)
   {
   }

   /**
    * Shift with an arrow asks arrangeActions to align the host's elements, with one alignment code
    * per direction. A plain arrow moves 1 pixel, or 10 with Control, through dispatchMouse
    * followed by moveSelection with this sizer's deltas; other keys do nothing.
    */
   public final void keyPressed(KeyEvent event)
   {
      if(owner.getCursorType() != Cursor.DEFAULT_CURSOR) return;

      if(event.isShiftDown())
      {
         if(event.getKeyCode() == KeyEvent.VK_UP)
         {
            AppContext.arrangeActions.alignComponents(DocumentManager.host.getElements(),
               (byte)21);
         }
         else if(event.getKeyCode() == KeyEvent.VK_DOWN)
         {
            AppContext.arrangeActions.alignComponents(DocumentManager.host.getElements(),
               (byte)23);
         }
         else if(event.getKeyCode() ==
         KeyEvent.VK_LEFT)
         {
            AppContext.arrangeActions.alignComponents(DocumentManager.host.getElements(),
               (byte)22);
         }
         else if(event.getKeyCode() ==
         KeyEvent.VK_RIGHT)
         {
            AppContext.arrangeActions.alignComponents(DocumentManager.host.getElements(),
               (byte)24);
         }
      }
      else
      {
         int delta = event.isControlDown() ? 10 : 1;

         if(event.getKeyCode() == KeyEvent.VK_UP)
         {
            DocumentManager.host.dispatchMouse(0, -delta, owner);
            DocumentManager.host.moveSelection(this.getDeltaX(), this.getDeltaY());
         }
         else if(event.getKeyCode() == KeyEvent.VK_DOWN)
         {
            DocumentManager.host.dispatchMouse(0, delta, owner);
            DocumentManager.host.moveSelection(this.getDeltaX(), this.getDeltaY());
         }
         else if(event.getKeyCode() ==
         KeyEvent.VK_LEFT)
         {
            DocumentManager.host.dispatchMouse(-delta, 0, owner);
            DocumentManager.host.moveSelection(this.getDeltaX(), this.getDeltaY());
         }
         else if(event.getKeyCode() ==
         KeyEvent.VK_RIGHT)
         {
            DocumentManager.host.dispatchMouse(delta, 0, owner);
            DocumentManager.host.moveSelection(this.getDeltaX(), this.getDeltaY());
         }
      }
   }

   public final void keyReleased(KeyEvent event)
   {
   }


   /**
    * Arms a move: records the current outline origin as anchor and reports the reset dragging
    * state. Does nothing when moving is not allowed or the sizer is locked.
    */
   public final void beginDrag()
   {
      if(!isDragAllowed())
      {
         return;
      }

      if(locked)
      {
         return;
      }

      this.dragArmed = true;
      this.dragging = false;
      notifyOwner();
      anchor.setLocation(outerX, outerY);

   }

   /**
    * Moves only the outline, not the model, to anchor plus (dx, dy) and then snaps it; commitMove
    * writes the result later. The first call after beginDrag switches to dragging and hides all
    * handles.
    */
   public final void dragTo(int dx, int dy, MouseEvent event)
   {
      if(!isDragAllowed())
      {
         return;
      }

      if(!dragArmed)
      {
         return;
      }

      // Snap tolerance in pixels, equal to the outline margin, which lets the last step turn the
      // snapped inner origin back into the outline origin.
      int margin = 3;

      if(locked)
      {
         return;
      }

      if(!dragging)
      {
         dragging = true;
         notifyOwner();
         updateVisibility(false);

         for(int i = 0; i<this.nodeCount; i++)
         {
   		   this.nodes[i].setVisible(false);
         }
         for(int i = 0; i<this.extraCount; i++)
         {
   		   this.extraNodes[i].setVisible(false);
         }
      }

      outerX = anchor.x + dx;
      outerY = anchor.y + dy;

      // Grid snapping takes precedence over guides, and both over Control snapping; for the grid
      // and the guides, whatever the call leaves in delta is added to the outline position.
      if(AppContext.ToolbarIcons.snapToGrid.selected)
      {
         delta.move(outerX, outerY);
         DocumentManager.getCurrentDocument().currentPage.
            snapToGrid(owner.state, delta,
            -margin);
         outerX += delta.x;
         outerY += delta.y;
      }
      else if(AppResources.canvasScrollPane.hasGuides())
      {
         // Guides work on the inner origin, so delta starts 3 pixels inside the outline.
         delta.move(outerX + 3, outerY + 3);
         DocumentManager.getCurrentDocument().currentPage.
            offsetNodePoint(this.owner.state, delta);
         AppResources.canvasScrollPane.snapToGuides(delta);
         outerX += delta.x;
         outerY += delta.y;
      }
      else
      {
         // Control snapping needs exactly one node in the host and a parent that is a
         // TreeItemNode.
         if(event.isControlDown() &&
         DocumentManager.host.getNodeCount() == 1)
         {
            // snap to the parent's size and to the sibling components
            delta.move(outerX + 3, outerY + 3);

            TreeNode parent;
            ComponentModel node;
            ElementView panel;
            Object child;

            parent = owner.state.getParent();

            if((parent != null) && (parent instanceof TreeItemNode))
            {
               node = ((TreeItemNode)parent).item;
               panel = node.view;

               boolean count = true;

               // An inner origin within 3 pixels of the parent's origin snaps to 0 on that axis;
               // for example, x 2 becomes 0. Any snap here skips the far-edge and sibling checks.
               if((-margin <= delta.x) &&
               (margin >= delta.x) && (delta.x != 0))
               {
                  delta.x = 0;
                  count = false;
               }
               if((-margin <= delta.y) &&
               (margin >= delta.y) && (delta.y != 0))
               {
                  delta.y = 0;
                  count = false;
               }

               if(count)
               {
                  int pwidth = panel.model.getInt(MODEL_WIDTH);
                  int pheight = panel.model.getInt(MODEL_HEIGHT);

                  int mwidth = owner.model.getInt(MODEL_WIDTH);
                  int mheight = owner.model.getInt(MODEL_HEIGHT);

                  // x1 and y1 are the component's far edges; within 3 pixels of the parent's width
                  // or height they snap flush. Example: parent width 200, own width 50 and x 148
                  // give x1 198, so x becomes 150.
                  int x1 = delta.x + mwidth;
                  int y1 = delta.y + mheight;

                  if((x1 > pwidth - margin) &&
                  (x1 < pwidth + margin) &&
                  (delta.x != pwidth - mwidth))
                  {
                     delta.x = pwidth - mwidth;
                     count = false;
                  }

                  if((y1 > pheight - margin) &&
                  (y1 < pheight + margin) && (delta.y != pheight - mheight))
                  {
                     delta.y = pheight - mheight;
                     count = false;
                  }

                  if(count)
                  {
                     Enumeration enu;
                     enu = parent.children();

                     // Siblings are tried in order until one snaps, skipping the owner's own node.
                     while(enu.hasMoreElements() && count)
                     {
                        child = enu.nextElement();
                        if(child instanceof TreeItemNode)
                        {
                           TreeItemNode sibling = ((TreeItemNode)child);
                           if(sibling != this.owner.state)
                           {
                              count = this.clampToNeighbors(sibling.item.view);
                           }
                        }
                        else
                        {
                           System.
                              out.println("Sizer: "+child+" sollte CpnNode sein");
                        }
                     }
                  }

               }
               // delta now holds the snapped inner origin, and the outline starts 3 pixels further
               // out.
               outerX = delta.x - margin;
               outerY = delta.y - margin;
            }
            else if(parent != null)
            {
               // Here the outline keeps anchor plus the drag offset, unsnapped.
               System.out.println("Sizer: "+parent+" sollte CpnNode sein");
            }
         }

      }

      // Runs in every case, so the frames, bounds and overlay follow the new position.
      layoutFrames();

   }

   // snaps delta to the edges of a sibling; returns true if nothing snapped
   private boolean clampToNeighbors(ElementView neighbor)
   {
      // Each check compares delta with one neighbour edge and snaps when it is within 3 pixels but
      // not already there; later checks see earlier results and can move the same axis again.
      int margin = 3;
      boolean result = true;

      int ny = neighbor.model.getInt(MODEL_Y);
      int nheight = neighbor.model.getInt(MODEL_HEIGHT);
      int nx = neighbor.model.getInt(MODEL_X);
      int nwidth = neighbor.model.getInt(MODEL_WIDTH);

      // Top edge against the neighbour's last row: ny 100 and nheight 40 give 139, so y 141
      // becomes 139.
      if((delta.y > ny + nheight - 1 - margin) &&
      (delta.y < ny + nheight - 1 + margin) &&
      (delta.y != ny + nheight - 1))
      {
         delta.y = ny + nheight - 1;
         result = false;
      }

      // Left edge against the neighbour's last column.
      if((delta.x > nx + nwidth - 1 - margin) &&
      (delta.x < nx + nwidth - 1 + margin) &&
      (delta.x != nx + nwidth - 1))
      {
         delta.x = nx + nwidth - 1;
         result = false;
      }

      int y1;
      int x1;

      // The bottom edge is measured with the inner height, and the snap leaves one pixel of
      // overlap with the neighbour's top row.
      y1 = delta.y + (outerHeight - 6);

      if((y1 > ny - margin) && (y1 < ny + margin) &&
      (delta.y != ny - (outerHeight - 6) + 1))
      {
         delta.y = ny - (outerHeight - 6) + 1;
         result = false;
      }

      x1 = delta.x + (outerWidth - 6);

      if((x1 > nx - margin) && (x1 < nx + margin) &&
      (delta.x != nx - (outerWidth - 6) + 1))
      {
         delta.x = nx - (outerWidth - 6) + 1;
         result = false;
      }

      // Left and top edges aligned with the neighbour's left and top.
      if((delta.x > nx - margin) &&
      (delta.x < nx + margin) && (delta.x != nx))
      {
         delta.x = nx;
         result = false;
      }

      if((delta.y > ny - margin) &&
      (delta.y < ny + margin) && (delta.y != ny))
      {
         delta.y = ny;
         result = false;
      }

      // Far-edge alignment is tried only when no other check snapped.
      if(result)
      {
         if((delta.y + (outerHeight - 6) > ny + nheight - margin) &&
         (delta.y + (outerHeight - 6) < ny + nheight + margin) &&
         (delta.y != ny + nheight - (outerHeight - 6)))
         {
            delta.y = ny + nheight - (outerHeight - 6);
            result = false;
         }

         if((delta.x + (outerWidth - 6) > nx + nwidth - margin) &&
         (delta.x + (outerWidth - 6) < nx + nwidth + margin) &&
         (delta.x != nx + nwidth - (outerWidth - 6)))
         {
            delta.x = nx + nwidth - (outerWidth - 6);
            result = false;
         }
      }

      return result;
   }

   /**
    * Finishes a move begun with beginDrag and dragTo: ends the drag state, shows the handles and
    * writes the inner origin, the outline plus 3, into the model and the view. Does nothing unless
    * the sizer is sizable, unlocked and a drag actually moved.
    */
   public final void commitMove()
   {
      if(!sizable || locked)
      {
         return;
      }

      if(!(dragging && dragArmed))
      {
         return;
      }

      dragArmed = false;
      dragging = false;
      notifyOwner();
      layoutFrames();
      updateVisibility(false);
      layoutNodes();

      // These handles are shown after the status filter in layoutNodes ran, so all of them stay
      // visible until a later call filters again.
      for(int i = 0; i<this.nodeCount; i++)
      {
   		this.nodes[i].setVisible(true);
      }
      for(int i = 0; i<this.extraCount; i++)
      {
   		this.extraNodes[i].setVisible(true);
      }

      owner.model.setIntProperty(MODEL_X, outerX + 3);
      owner.model.setIntProperty(MODEL_Y, outerY + 3);

      owner.setLocation(outerX + 3, outerY + 3);

      if(extraCount > 0)
      {
         layoutExtraNodes();
      }

      // Links are cleared when MODEL_SUBGRAPH is present and true, or when MODEL_SUBGRAPH_CHILD is
      // present with any value.
      if(owner.model.hasProperty(MODEL_SUBGRAPH) &&
         owner.model.getBoolean(MODEL_SUBGRAPH))
      {
         AppContext.arrangeActions.clearLinks(owner.model, true);
      }
      else
      {
         if(owner.model.hasProperty(MODEL_SUBGRAPH_CHILD))
         {
            AppContext.arrangeActions.clearLinks(owner.model, true);
         }
      }

      // Kinds 16 and 19 pass the new rectangle on; kind 19 requires the owner to be a
      // BrowserPanel.
      if(owner.model.getKind() == 16)
      {
   			AppResources.selectionPanel.updateActionArea(bounds);
      }
      else if(owner.model.getKind() == 19)
      {
         BrowserPanel panel = (BrowserPanel)owner;
         panel.updateCanvasVisibility(this.bounds);
      }
   }

   /**
    * Ends resizing without writing the model, and re-bases resizeBounds on the current outline and
    * innerBounds on the rectangle inside it, so the next resize starts from what is shown.
    */
   public final void cancelResize()
   {
   	resizing = false;
   	notifyOwner();
  		resizeBounds.setBounds(outerX, outerY, outerWidth, outerHeight);
      innerBounds.setBounds(outerX + 3, outerY + 3, outerWidth - 6, outerHeight - 6);
   }

   /**
    * Grows or shrinks the outline from handle index by (dx, dy), applied to resizeBounds as the
    * previous call left it; commitResize writes the result. A change that would leave a dimension
    * under 7 pixels is dropped for that axis only.
    */
   public final void resize(int dx, int dy, int index)
   {
   	if(!this.resizable)
      {
         return;
      }

      // Containers only have side handles: top and bottom do nothing, and each corner acts as the
      // left or right edge on its side.
      if(!this.allHandles)
      {
		   if(index == 2 || index == 3)
         {
      	   return;
         }

		   if(index == 4 || index == 6)
         {
      	   index = 0;
         }

		   if(index == 5 || index == 7)
         {
      	   index = 1;
         }
      }

		// For kind 0, left, top and top-left do nothing, while top-right acts as right and
		// bottom-left as bottom.
		if(this.restrictedMode)
      {
		   if(index == 4 || index == 2 ||
            index == 0)
         {
      		return;
         }

         if(index == 5)
         {
      		index = 1;
         }

         if(index == 6)
         {
      		index = 3;
         }
      }

   	// The first call reports resizing and shows the outline frames instead of the extra ones.
   	if(!resizing)
      {
         resizing = true;
      	notifyOwner();
         updateVisibility(false);
      }

      switch(index)
      {
         // Left edge: x moves by dx and the width shrinks by the same amount, so the right edge
         // stays put. Example: width 10 and dx 5 would leave 5, under 7, so dx becomes 0.
         case 0:
         {
            if(resizeBounds.width - dx < 7)
            {
               dx = 0;
            }

            this.resizeBounds.setBounds(resizeBounds.x + dx, resizeBounds.y,
               resizeBounds.width - dx, resizeBounds.height);
         }
         break;
         case 1:
         {
            if(resizeBounds.width + dx < 7)
            {
               dx = 0;
            }

    	      this.resizeBounds.setSize(resizeBounds.width + dx,
               resizeBounds.height);
         }
         break;
         case 2:
         {
            if(resizeBounds.height - dy < 7)
            {
               dy = 0;
            }

            this.resizeBounds.setBounds(resizeBounds.x, resizeBounds.y + dy,
               resizeBounds.width, resizeBounds.height - dy);
         }
         break;
         case 3:
         {
            if(resizeBounds.height + dy < 7)
            {
               dy = 0;
            }

            this.resizeBounds.setSize(resizeBounds.width, resizeBounds.height + dy);
         }
         break;
         // Corners combine the two edge rules, each axis checked on its own.
         case 4:
         {
            if(resizeBounds.height - dy < 7)
            {
               dy = 0;
            }

            if(resizeBounds.width - dx < 7)
            {
               dx = 0;
            }

            this.resizeBounds.setBounds(resizeBounds.x + dx, resizeBounds.y + dy,
               resizeBounds.width - dx, resizeBounds.height - dy);
         }
         break;
         case 5:
         {
            if(resizeBounds.height - dy < 7)
            {
               dy = 0;
            }

            if(resizeBounds.width + dx < 7)
            {
               dx = 0;
            }

	         this.resizeBounds.setBounds(resizeBounds.x, resizeBounds.y + dy,
   	         resizeBounds.width + dx, resizeBounds.height - dy);
         }
         break;
         case 6:
         {
            if(resizeBounds.height + dy < 7)
            {
               dy = 0;
            }

            if(resizeBounds.width - dx < 7)
            {
               dx = 0;
            }

	         this.resizeBounds.setBounds(resizeBounds.x + dx, resizeBounds.y,
   	         resizeBounds.width - dx, resizeBounds.height + dy);
         }
         break;
         case 7:
         {
            if(resizeBounds.height + dy < 7)
            {
               dy = 0;
            }

            if(resizeBounds.width + dx < 7)
            {
               dx = 0;
            }

	         this.resizeBounds.setBounds(resizeBounds.x, resizeBounds.y,
   	         resizeBounds.width + dx, resizeBounds.height + dy);
         }
         break;
      }

      // Grid snapping adjusts resizeBounds in place, using the index after remapping.
      if(AppContext.ToolbarIcons.snapToGrid.selected)
      {
         DocumentManager.getCurrentDocument().currentPage.
            adjustBounds(owner.state, resizeBounds,
            index);
      }

      // resizeBounds is in outline coordinates, so it becomes the outline directly.
      this.outerX = resizeBounds.x;
      this.outerY = resizeBounds.y;
      this.outerWidth = resizeBounds.width;
      this.outerHeight = resizeBounds.height;

      this.layoutFrames();
      this.layoutNodes();
   }

   /**
    * Finishes a resize: writes the inner rectangle, the outline shrunk by 3 on each side, into the
    * model, syncs the view and calls detach. Here only MODEL_SUBGRAPH clears links, not
    * MODEL_SUBGRAPH_CHILD, and kind 16 also updates the action area.
    */
   public final void commitResize()
   {
      if(!resizing)
      {
         return;
      }

      resizing = false;

      notifyOwner();
      layoutFrames();
      updateVisibility(false);

      owner.model.setIntProperty(MODEL_X, outerX + 3);
      owner.model.setIntProperty(MODEL_Y, outerY + 3);
      owner.model.setIntProperty(MODEL_WIDTH, outerWidth - 6);
      owner.model.setIntProperty(MODEL_HEIGHT, outerHeight - 6);
   	owner.model.syncViewBounds();
      owner.model.detach();

   	if(owner.model.hasProperty(MODEL_SUBGRAPH) &&
         owner.model.getBoolean(MODEL_SUBGRAPH))
      {
         AppContext.arrangeActions.clearLinks(owner.model, true);
      }

      if(owner.model.getKind() == 16)
      {
   		AppResources.selectionPanel.updateActionArea(bounds);
      }
   }

   /**
    * Reports dragging and resizing to the owner; skipped once dispose has cleared the owner.
    */
   private void notifyOwner()
   {
      if(this.owner != null)
      {
         this.owner.onStateChange(this.dragging,
            this.resizing);
      }
   }
}
