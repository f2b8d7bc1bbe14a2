/*
 * Draws a translucent info box beside a canvas component, showing its type icon, a label, the
 * target's position and size, and one line per link in the component's model. updatePosition
 * places the box under the target. rebuildItems sizes the box to the link list and lays a
 * ListEntryPanel over each link line. Pressing an entry stores its page slot in selectedIndex and
 * opens a popup whose actions copy the model or open that page. A check box exists only when the
 * owner uses a buffer, and it reports its state to onVisibilityChanged.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public final class Overlay extends BasePanel implements ConstantTable, ActionListener {

	/**
	 * Shared by all instances; paint recreates it only when the infoPanelAlpha preference differs
	 * from its alpha.
	 */
	private static AlphaComposite cachedComposite;

	private static AlphaComposite iconComposite;

	public ComponentSizer owner;

	private Rectangle bounds;

	/**
	 * The target rectangle exactly as passed to updatePosition, before canvas conversion; paint
	 * shows it as the position and size lines.
	 */
	private Rectangle targetBounds;

	private Rectangle baseBounds;

	private byte iconType;

	private String label;

	private Point location;

	private ArrayList items;

	private JPopupMenu popupMenu;

	private JMenuItem copyItem;

	private JMenuItem selectItem;

	private JCheckBox optionBox;

	/**
	 * Page slot of the last pressed link entry, or -1 for a link that is not a page; the select
	 * action reads it.
	 */
	public int selectedIndex = -1;
	

	public Overlay(ComponentSizer owner) {
		this.owner = owner;
		int w = owner.owner.model.getKind() == 5 ? 150 : 100;
		setSize(w, 40);
		bounds = new Rectangle(0, 0, w, 40);
		baseBounds = new Rectangle(bounds);
		targetBounds = new Rectangle();
		iconType = owner.owner.model.getKind();
		label = owner.owner.model.getString(code3);
		location = new Point();

		iconComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f);

		copyItem = new JMenuItem(StringHolder.names[17]);
		copyItem.addActionListener(this);
		selectItem = new JMenuItem(StringHolder.names[18]);
		selectItem.addActionListener(this);

		popupMenu = new JPopupMenu();
		popupMenu.add(copyItem);
		popupMenu.add(selectItem);

		if (owner.owner.usesBuffer()) {
			optionBox = new JCheckBox(StringHolder.names[20], false);
			optionBox.setOpaque(false);
			optionBox.addActionListener(this);
			add(optionBox);
			baseBounds.height += 25;
		}
	}

	/**
	 * The label is refreshed before showing, so the first paint has current text. The link panels
	 * are rebuilt after showing, which also resizes and repositions the box.
	 */
	public final void setVisible(boolean b) {
		if (b) refreshLabel();
		super.setVisible(b);
		if (b) rebuildItems();
	}

	public final void setOptionSelected(boolean b) {
		if (optionBox != null && optionBox.isSelected() != b) optionBox.setSelected(b);
	}

	/**
	 * Kind 16 uses the resource label of the item type's group. Kind 5 describes a file, retried
	 * under the wrk directory when the path does not exist, and keeps the old label if neither
	 * file exists. Other kinds use the model string.
	 */
	private void refreshLabel() {
		if (iconType == 16) {
			ActionSettings s = owner.owner.model.getItemType(code1); 
			label = DocumentManager.getCurrentDocument().getResource(s.group).label;
		} else if (iconType == 5) {
			String path = owner.owner.model.getString(code84);
			File f;
			if (!(f = new File(path)).exists()) f = new File("wrk", AppContext.recentFiles.getFileName(f));
            if (f.exists())
				label = new StringBuffer(f.getName()).append(" - ").append(AppContext.recentFiles.describe(f)).toString();
		} else {
			label = owner.owner.model.getString(code3);
		}
	}
	
	public final void refresh() {
		refreshLabel();
		repaint();
	}

	/**
	 * The box's right edge lines up with the target's right edge, 3 pixels below its bottom,
	 * clamped at 0. E.g. a target at canvas point (300,50) sized 80x20, with a 100-wide box, puts
	 * the box at (280,73).
	 */
	public final void updatePosition(int x, int y, int w, int h) {
		location.setLocation(x, y);
		AppResources.canvasScrollPane.toCanvasPoint(location, owner.owner);
		location.x += w - bounds.width;
		location.y += h + 3;
		if (location.x < 0) location.x = 0;
		if (location.y < 0) location.y = 0;
		setLocation(location);
		targetBounds.setBounds(x, y, w, h);
		if (optionBox != null) {
			optionBox.setBounds(5, getHeight() - optionBox.getHeight() - 5, getWidth() - 10, optionBox.getPreferredSize().height);
		}
		repaint();
	}

	/**
	 * Width grows to the widest link text plus 26, capped at 200, and height adds 10 per link.
	 * E.g. a 100x40 base with three links whose widest text is 120 gives 146x70.
	 */
	public final void rebuildItems() {
		removeAll();
		if (optionBox != null) add(optionBox);

		// link components
		items = owner.owner.model.getItems();
		if (items != null && items.size() > 0) {
			ListEntryPanel p;
			FontMetrics fm = getFontMetrics(getFont());
			CxLink cxl;
			int maxw = baseBounds.width;
			int sw;
			for (int i = 0; i < items.size(); i++) {
				cxl = (CxLink)items.get(i);
				sw = fm.stringWidth(cxl.toString());
				maxw = Math.max(maxw, sw + 26);
				p = new Overlay.ListEntryPanel(cxl.isPage() ? cxl.page.slot : -1);
				p.setBounds(22, 35 + i * 10,
                        sw, 10);
				add(p);
			}
			maxw = Math.min(maxw, 200);
			bounds.setSize(maxw, baseBounds.height + 10 * items.size())
;
		} else bounds.setSize(baseBounds.width, baseBounds.height);

		setSize(bounds.width, bounds.height);

		updatePosition(targetBounds.x, targetBounds.y, targetBounds.width, targetBounds.height);
	}

	/**
	 * While the info panel preference is off nothing is painted, child components included. The
	 * background and frame use the preference alpha; the opaque composite is set after them, so
	 * the icon and all text draw fully opaque.
	 */
	public final void paint(Graphics c) {
		if (AppContext.preferences.infoPanelUse == false) return;

		Graphics2D g = (Graphics2D)c;
		AppContext.paintHelper.applyRenderingHints(g);

		if (cachedComposite == null ||
				cachedComposite.getAlpha() != AppContext.preferences.infoPanelAlpha)
			cachedComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
					AppContext.preferences.infoPanelAlpha);
		g.setComposite(cachedComposite);
		g.setPaint(AppResources.themeSettings.highlightColor);
		g.fill(bounds);

		g.setColor(AppResources.themeSettings.standardColor);
		g.drawRect(1, 1, bounds.width - 3, bounds.height - 3);
		g.setColor(AppResources.themeSettings.frameColor);
		g.drawRect(0, 0, bounds.width - 1, bounds.height - 1);

		g.setComposite(iconComposite);
		ResourceTable.icons[iconType].paintIcon(this, g, 4, 4);

		g.setColor(Color.black);
		g.setClip(22, 3, bounds.width - 25, bounds.height - 7);
		g.drawString(label, 22, 14);
		g.drawString("" + targetBounds.x + " , " + targetBounds.y, 22, 24);
		g.drawString("" + targetBounds.width + " x " + targetBounds.height, 22, 34);

		// paint link components
		int pad = 9;
		// Link baselines fall at 44+i*10, inside each 10-high entry panel placed at 35+i*10, so
		// the hover underline sits just under its text.
		g.setClip(3, 3, bounds.width - 6, bounds.height - 7);
		g.setColor(Color.blue);
		if (items != null && items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				g.drawString(((CxLink)items.get(i)).toString(), 22, pad + 35 + i * 10);
			}
		}

		g.setClip(new Rectangle(0, 0, getWidth(), getHeight()));
		super.paint(g);
	}

	public final void release() {
		owner = null;
		bounds = null;
		targetBounds = null;
		label = null;
		location = null;
	}

	// listens to the popup menu and the option box
	public final void actionPerformed(ActionEvent e) {
		if (e.getSource().equals(copyItem)) {
			ActionListDialog.getInstance().addItem(owner.owner.model);
		} else if (e.getSource().equals(selectItem)) {
			DocumentManager.getCurrentDocument().openPageByIndex(selectedIndex, true);
			AppResources.projectTreePanel.selectNode(DocumentManager.getCurrentDocument().findPageByIndex((short)selectedIndex).tree);
		} else if (optionBox != null && e.getSource().equals(optionBox)) {
			owner.owner.onVisibilityChanged(optionBox.isSelected());
		}
	}

	// component panel to be used for link entry
	final class ListEntryPanel extends Component implements MouseListener {

		private int index;

		private boolean hovered = false;
		
		public final Overlay owner;

		public ListEntryPanel(int index) {
			super();
			owner = Overlay.this;
			this.index = index;
			addMouseListener(this);
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}

		public final void paint(Graphics g) {
			if (!hovered) return;
			g.setColor(Color.blue);
			g.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);
		}

		/**
		 * Select is hidden for index -1, so the popup offers only copy; the component tree UI is
		 * updated before the popup appears at the press point.
		 */
		public final void mousePressed(MouseEvent e) {
			Overlay.getSelectItem(owner).setVisible(index >= 0);
			owner.selectedIndex = index;
			SwingUtilities.updateComponentTreeUI(this);
			(Overlay.getPopupMenu(owner)).show(this, e.getX(), e.getY());
		}
		public final void mouseEntered(MouseEvent e) {
			hovered = true;
			repaint();
		}
		public final void mouseExited(MouseEvent e) {
			hovered = false;
			repaint();
		}

		public final void mouseReleased(MouseEvent e) {
		}

		public final void mouseClicked(MouseEvent e) {
		}
	}
	public static final JMenuItem getSelectItem(Overlay overlay) {
		return overlay.selectItem;
	}
	public static final JPopupMenu getPopupMenu(Overlay overlay) {
		return overlay.popupMenu;
	}
}
