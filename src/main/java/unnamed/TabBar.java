/*
 * Tabbed container whose strip of DraggableToggle buttons switches a CardLayout of content panels.
 * addTab and removeTab keep the tabs list, the strip's layered pane and the card panel in step.
 * Selecting a tab marks only that button selected, shows its card and raises it in the strip. The
 * bar is also a drop target: a toggle dragged in from outside this bar is outlined at the end of
 * the strip, and dropping it asks the workspace panel to attach its owner to this bar's host.
 * layoutTabs places the strip and content by hand, since the panel has no layout manager.
 */
package unnamed;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;


public final class TabBar extends JPanel implements MouseListener, DropTargetListener, ComponentListener
{

	private TabHost host;
	private JPanel contentPanel;
	private TabStrip tabStrip;
	private CardLayout cards;
	/**
	 * Toggles in display order; this order sets both their strip positions and the order of
	 * indexes written by writeTabs.
	 */
	public ArrayList tabs;
	/**
	 * Toggle being dragged over this bar from elsewhere; while it is non-null, the strip paints
	 * its outline after the last tab.
	 */
	private DraggableToggle dragTarget = null;
	
	/**
	 * Strip of tab buttons held on a JLayeredPane, so that the selected tab can be brought in
	 * front of the neighbours it overlaps.
	 */
	final class TabStrip extends JPanel
	{

		private JLayeredPane layer;
		/**
		 * Last result of computeSize; it stays null until the first updateSize, and layoutTabs
		 * does nothing while it is null.
		 */
		public Dimension size;
		public final TabBar owner;

		TabStrip()
		{
			super(null);
			owner = TabBar.this;
			setOpaque(false);
			layer = new JLayeredPane();
			layer.setOpaque(false);
			add(layer);
			layer.setLocation(0, 0);
		}

		public final void addButton(DraggableToggle btn)
		{
			layer.add(btn, JLayeredPane.DEFAULT_LAYER);
			updateSize();
			repaint();
		}

		public final void removeButton(DraggableToggle btn)
		{
			layer.remove(btn);
			updateSize();
		}

		public final void moveToFront(DraggableToggle btn)
		{
			layer.moveToFront(btn);
		}

		public final void updateSize()
		{
			size = computeSize();

			layer.setSize(size);
			layer.validate();
			layer.repaint();
		}

		/**
		 * Lays the buttons out left to right from x 1, each overlapping the one before by 3
		 * pixels, and moves them as a side effect. Example: widths 50 and 60 give w = 1 + 47 + 57
		 * = 105, which is returned as width 109 with the tallest button's height.
		 */
		public final Dimension computeSize()
		{
			int w = 1;
			int h = 0;
			for (int i = 0; i < getTabs(owner).size(); ++i)
			{
				DraggableToggle btn = (DraggableToggle) getTabs(owner).get(i);
				btn.setLocation(w, 2);
				Dimension sz = btn.size;
				w += sz.width - 3;
				if (sz.height > h)
				{
					h = sz.height;
				}
			}
			return new Dimension(w + 4, h);
		}

		public final void paint(Graphics g0)
		{
			Graphics2D g = (Graphics2D) g0;
			// Cyclic vertical gradient from the look-and-feel colour _standard to a darker shade,
			// filled before the children so that the buttons paint over it.
			g.setPaint(new GradientPaint(0f, 0f, UIManager.getColor("_standard"), 0f, getHeight(), UIManager.getColor("_standard").darker(), true));
			g.fill(new Rectangle(0, 0, getWidth(), getHeight()));
			super.paint(g0);
			// The top and left edges are drawn light when the host is an ActiveTab and dark
			// otherwise.
			g0.setColor(getHost(owner) instanceof ActiveTab ? UIManager.getColor("controlHighlight") : UIManager.getColor("controlDkShadow").darker());
			g0.drawLine(0, 0, getWidth(), 0);
			g0.drawLine(0, 0, 0, getHeight() - 2);
			g0.setColor(UIManager.getColor("controlDkShadow").darker());
			g0.drawLine(0, getHeight() - 2, 0, getHeight() - 2);
			g0.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - 2);
			// Drop hint: outline polygons for the dragged toggle, placed at the strip's current
			// end width.
			if (getDragTarget(owner) != null)
			{
				Dimension size = computeSize();
				g0.setColor(UIManager.getColor("controlDkShadow"));
				g0.drawPolygon(getDragTarget(owner).getOutline(size.width, 2));
				g0.setColor(UIManager.getColor("controlHighlight"));
				g0.drawPolygon(getDragTarget(owner).getShadowOutline(size.width, 2));
			}
		}

	}

	public TabBar(TabHost host)
	{
		super(null);
		this.host = host;
		tabStrip = new TabStrip();
		// Two stacked 1-pixel bottom lines, light over dark, draw a ridge under the tabs.
		tabStrip.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, UIManager.getColor("controlHighlight")), BorderFactory.createMatteBorder(0, 0, 1, 0, UIManager.getColor("controlDkShadow").darker())));
		cards = new CardLayout();
		contentPanel = new JPanel(cards);
		add(tabStrip, "North");
		add(contentPanel, "Center");
		tabs = new ArrayList();
		// Registers this panel as its own drop target; the DropTarget keeps the link, so no field
		// holds it.
		new DropTarget(this, this);
	}

	public final void componentResized(ComponentEvent evt)
	{
	}

	public final void componentHidden(ComponentEvent evt)
	{
	}

	public final void componentShown(ComponentEvent evt)
	{
	}

	public final void componentMoved(ComponentEvent evt)
	{
	}

	public static final ArrayList getTabs(TabBar o)
	{
		return o.tabs;
	}

	public static final TabHost getHost(TabBar o)
	{
		return o.host;
	}

	public static final DraggableToggle getDragTarget(TabBar o)
	{
		return o.dragTarget;
	}

	/**
	 * Matches on the owner's index, not the list position. It returns false when no tab has that
	 * index, leaving the selection unchanged.
	 */
	public final boolean selectByType(byte docType)
	{
		for (int i = 0; i < tabs.size(); ++i)
		{
			DraggableToggle btn = (DraggableToggle) tabs.get(i);
			if (btn.owner.index == docType)
			{
				selectTab(btn);
				return true;
			}
		}
		return false;
	}

	public final void writeTabs(DataOutput out) throws IOException
	{
		// Writes the count, then one byte per tab holding its owner's index in tab order;
		// writeByte keeps only the low 8 bits.
		out.writeInt(tabs.size());
		for (int i = 0; i < tabs.size(); ++i)
		{
			DraggableToggle btn = (DraggableToggle) tabs.get(i);
			out.writeByte(btn.owner.index);
		}
	}

	public final void layoutTabs()
	{
		if (tabStrip.size != null)
		{
			int tbh = tabStrip.size.height;
			tabStrip.setBounds(0, 0, getWidth() - 2, tbh);
			// Content starts 5 pixels below the strip (2 + 1 + 2). Example: a strip height of 24
			// puts the content at y 29 with height getHeight() - 28.
			contentPanel.setBounds(0, tbh + 2 + 1 + 2, getWidth() - 2, getHeight() - tbh - 4);
			tabStrip.validate();
		}
	}

	public final void addTab(ViewComponent comp)
	{
		// Views that are not available are skipped silently, so the tab count can be lower than
		// the number of calls.
		if (!OptionGroups.isAvailable(comp.index))
		{
			return;
		}
		DraggableToggle toggle = comp.binding;
		toggle.addMouseListener(this);
		tabs.add(toggle);
		tabStrip.addButton(toggle);
		// The card is registered under comp.name, while selectTab shows btn.label; the two must
		// match for the card to appear.
		contentPanel.add(comp.name, comp);
		selectTab(toggle);
		tabStrip.validate();
		tabStrip.repaint();
		contentPanel.validate();
		contentPanel.repaint();
		OptionGroups.setAll(comp.index, true);
	}

	public final void removeTab(ViewComponent comp)
	{
		DraggableToggle btn = comp.binding;
		btn.removeMouseListener(this);
		contentPanel.remove(comp);
		tabs.remove(btn);
		tabStrip.removeButton(btn);
		tabStrip.validate();
		tabStrip.repaint();
		contentPanel.validate();
		contentPanel.repaint();
		comp.model = null;
		// Falls back to the first tab, not a neighbour; when no tab is left, the host's
		// onAllTabsRemoved is called instead.
		if (tabs.size() > 0)
		{
			selectTab((DraggableToggle) tabs.get(0));
		}
		else
		{
			host.onAllTabsRemoved();
		}
	}

	public final void removeAllTabs()
	{
		// Detaches each toggle and card, but does not reselect or repaint.
		for (int i = 0; i < tabs.size(); ++i)
		{
			DraggableToggle btn = (DraggableToggle) tabs.get(i);
			ViewComponent tcomp = btn.owner;
			btn.removeMouseListener(this);
			contentPanel.remove(tcomp);
			tabStrip.removeButton(btn);
		}
		// A fresh CardLayout starts with no card names.
		cards = new CardLayout();
		contentPanel.setLayout(cards);
		tabs.clear();
	}

	public final void mousePressed(MouseEvent e)
	{
		DraggableToggle src = (DraggableToggle) e.getSource();
		// A right click only opens the toggle's popup and leaves the selected tab unchanged.
		if (SwingUtilities.isRightMouseButton(e))
		{
			src.showPopup(e.getX(), e.getY());
			return;
		}
		selectTab(src);
		String version;
		// Selecting a tab also turns an open help window to the tab's help topic, if it has one.
		if ((version = OptionGroups.versions[src.owner.index]) != null)
		{
			HelpFrame.showTopic(version);
		}
		// The pressed look set here is cleared again in mouseReleased.
		src.setHovered(true);
	}

	private void selectTab(DraggableToggle btn)
	{
		for (int i = 0; i < tabs.size(); ++i)
		{
			DraggableToggle tb = (DraggableToggle) tabs.get(i);
			// Exactly one toggle is left selected, the one equal to btn.
			tb.setSelected(tb.equals(btn));
		}
		cards.show(contentPanel, btn.label);
		// Raising the selected button lets it draw over the 3-pixel overlap with its neighbours.
		tabStrip.moveToFront(btn);
		btn.owner.validate();
	}

	public final void mouseReleased(MouseEvent e)
	{
		DraggableToggle src = (DraggableToggle) e.getSource();
		src.setHovered(false);
	}

	public final void mouseEntered(MouseEvent e)
	{
		DraggableToggle src = (DraggableToggle) e.getSource();
		src.setRollover(true);
	}

	public final void mouseExited(MouseEvent e)
	{
		DraggableToggle src = (DraggableToggle) e.getSource();
		src.setRollover(false);
	}

	public final void mouseClicked(MouseEvent e)
	{
	}

	public final void dragEnter(DropTargetDragEvent dtde)
	{
		// Only drags carrying the toggle flavor are tracked; the toggle is taken from the
		// workspace panel's pendingItem rather than from the event.
		if (AppContext.IconLoader.hasFlavor(DraggableToggle.toggleFlavor.getHumanPresentableName(), dtde.getCurrentDataFlavorsAsList()))
		{
			try
			{
				DraggableToggle btn = AppResources.workspacePanel.pendingItem;
				setDragTarget(btn);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	public final void dragExit(DropTargetEvent dte)
	{
		setDragTarget((DraggableToggle)null);
	}

	public final void drop(DropTargetDropEvent dtde)
	{
		if (AppContext.IconLoader.hasFlavor(DraggableToggle.toggleFlavor.getHumanPresentableName(), dtde.getCurrentDataFlavorsAsList()))
		{
			// 2 is DnDConstants.ACTION_MOVE.
			dtde.acceptDrop(2);
			try
			{
				DraggableToggle btn = (DraggableToggle) dtde.getTransferable().getTransferData(DraggableToggle.toggleFlavor);
				AppResources.workspacePanel.attachWindow(btn.owner, host);
				setDragTarget((DraggableToggle)null);
				dtde.dropComplete(true);
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		else
		{
			dtde.rejectDrop();
		}
	}

	public final void dropActionChanged(DropTargetDragEvent dtde)
	{
	}

	public final void dragOver(DropTargetDragEvent dtde)
	{
	}

	/**
	 * A toggle already in this bar gets no drop outline, and null clears the outline; the strip
	 * repaints either way.
	 */
	private void setDragTarget(DraggableToggle p)
	{
		if (tabs.contains(p))
		{
			dragTarget = null;
		}
		else
		{
			dragTarget = p;
		}
		tabStrip.repaint();
	}

}
