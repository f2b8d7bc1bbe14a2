package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * One tile of the layer switcher (TileGridDialog): a scaled picture of an item with its name
 * below. A click hands the item to the dialog's applyChoice and closes the dialog.
 */
public final class ItemTile extends JPanel implements MouseListener, ConstantTable {
	private Image image;
	private Image scaledImage;
	private MediaTracker mediaTracker;
	private Border raisedBorder;
	private Border etchedBorder;
	private JPanel imagePanel;
	private JLabel label;
	private int imageX;
	private int imageY;
	private ComponentModel parent;
	private ComponentModel item;

	public ItemTile(ComponentModel item, ComponentModel parent) {
		super(null);
		setOpaque(true);
		this.item = item;
		this.parent = parent;
		label = new JLabel(item.getString(code3));
		label.setHorizontalAlignment(JLabel.CENTER);
		imagePanel = new JPanel() {
			public final void paint(Graphics g) {
				super.paint(g);
				if (scaledImage != null) {
					g.drawImage(scaledImage, imageX, imageY, this);
				}
			}
		};
		imagePanel.setBackground(Color.white);
		imagePanel.setBorder(BorderFactory.createLoweredBevelBorder());
		add(imagePanel);
		add(label);
		raisedBorder = BorderFactory.createRaisedBevelBorder();
		etchedBorder = BorderFactory.createEtchedBorder();
		setBorder(etchedBorder);
		addMouseListener(this);
	}

	/**
	 * Renders the item once, then fits a copy into the tile without enlarging it, leaving 8 px of
	 * width and 20 px of height for the borders and the label.
	 */
	public final void refresh() {
		int maxWidth = getWidth() - 8;
		int maxHeight = getHeight() - 20;
		try {
			if (image == null) {
				image = AppResources.mainWindow.graphicsConfig.createCompatibleImage(item.getInt(code7), item.getInt(code8), 3);
				if (image == null) {
					image = AppResources.mainWindow.createImage(item.getInt(code7), item.getInt(code8));
				}
				item.view.paintAll(image.getGraphics());
				mediaTracker = new MediaTracker(this);
				mediaTracker.addImage(image, 0);
				mediaTracker.waitForID(0);
			}
			int width = image.getWidth(this);
			int height = image.getHeight(this);
			if (width > maxWidth || height > maxHeight) {
				double scale = Math.min((double) maxWidth / width, (double) maxHeight / height);
				width = (int) (width * scale);
				height = (int) (height * scale);
			}
			width = Math.max(width, 1);
			height = Math.max(height, 1);
			imageX = (maxWidth - width) / 2 + 2;
			imageY = (maxHeight - height) / 2 + 2;
			scaledImage = image.getScaledInstance(width, height, Image.SCALE_SMOOTH);
			mediaTracker.addImage(scaledImage, 1);
			mediaTracker.waitForID(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		repaint();
	}

	public final void paint(Graphics g) {
		label.setBounds(3, getHeight() - 15, getWidth() - 6, 12);
		imagePanel.setBounds(3, 3, getWidth() - 6, getHeight() - 18);
		super.paint(g);
	}

	public final void mouseClicked(MouseEvent e) {
		TileGridDialog dialog = TileGridDialog.getInstance();
		dialog.applyChoice(item, parent);
		dialog.setVisible(false);
	}

	public final void mousePressed(MouseEvent e) {
	}

	public final void mouseReleased(MouseEvent e) {
	}

	public final void mouseEntered(MouseEvent e) {
		setBorder(raisedBorder);
	}

	public final void mouseExited(MouseEvent e) {
		setBorder(etchedBorder);
	}
}
