/*
 * Thumbnail tile showing one ComponentModel, labelled with its code53 value plus one, that can be
 * dragged onto another tile to swap the two. updateScaledImage renders the item's view into an
 * offscreen image once, then scales it to fit the tile and centers it; an inner panel paints the
 * result at imageX and imageY through static accessors. The tile is both drag source and drop
 * target and transfers itself as a JVM-local object reference. On a drop, the two tiles exchange
 * images, offsets, trackers and items, then exchange code53 values and update the controller's
 * code51. Borders switch between raised and etched as the pointer or a drag enters and leaves.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

public final class DragImagePanel extends JPanel implements MouseListener, Transferable, DragGestureListener, DragSourceListener, DropTargetListener, ConstantTable {
	/**
	 * The local-object-reference MIME type lets getTransferData hand over the panel object itself
	 * within the same JVM. Drop and isDataFlavorSupported match flavors by the presentable name.
	 */
	private static final DataFlavor imageFlavor = new DataFlavor("application/x-java-jvm-local-objectref", "DiaImage");
	private DataFlavor[] flavors = { imageFlavor };
	private DragSource dragSource;
	private Image image;
	private Image scaledImage;
	private MediaTracker mediaTracker;
	private Border raisedBorder;
	private Border etchedBorder;
	private JPanel imagePanel;
	private JLabel label;
	private int imageX;
	private int imageY;
	private int maxWidth;
	private int maxHeight;
	private ComponentModel controller;
	private ComponentModel item;

	public DragImagePanel(ComponentModel argType, ComponentModel argController) {
		// A null layout is used, so paint positions the label and the image panel by hand.
		super(null);
		setOpaque(true);
		controller = argController;
		item = argType;
		label = new JLabel("- " + (argType.getInt(code53) + 1) + " -");
		label.setHorizontalTextPosition(0);
		imagePanel = new JPanel() {
			// Captures the outer tile so paint can read its current scaled image and offsets,
			// which change when tiles swap.
			public final DragImagePanel panel;

			{
				panel = DragImagePanel.this;
				setBackground(Color.white);
				setBorder(BorderFactory.createLoweredBevelBorder());
			}

			public final void paint(Graphics argG) {
				super.paint(argG);
				if (getScaledImage(panel) != null) {
					argG.drawImage(getScaledImage(panel), getImageX(panel), getImageY(panel), this);
				}
			}
		};
		add(imagePanel);
		add(label);
		raisedBorder = BorderFactory.createRaisedBevelBorder();
		etchedBorder = BorderFactory.createEtchedBorder();
		setBorder(etchedBorder);
		addMouseListener(this);
		dragSource = new DragSource();
		// 1073741824 is DnDConstants.ACTION_LINK, the only action this recognizer starts drags
		// for.
		dragSource.createDefaultDragGestureRecognizer(this, 1073741824, this);
		new DropTarget(this, this);
	}

	public final void updateScaledImage() {
		// The image area is the tile size minus 8 pixels horizontally and 20 vertically. If the
		// tile is smaller than that, the limits go negative.
		maxWidth = getWidth() - 8;
		maxHeight = getHeight() - 20;
		try {
			// The full-size image is built only on the first call, and that is where mediaTracker
			// is created; later calls only rescale.
			if (image == null) {
				controller.setIntProperty(code51, item.getInt(code53));
				image = AppResources.mainWindow.graphicsConfig.createCompatibleImage(item.getInt(code7), item.getInt(code8), 3);
				// Falls back to the main window's createImage if the graphics configuration
				// returns no image; 3 is Transparency.TRANSLUCENT.
				if (image == null) {
					image = AppResources.mainWindow.createImage(item.getInt(code7), item.getInt(code8));
				}
				item.view.paintAll(image.getGraphics());
				mediaTracker = new MediaTracker(this);
				mediaTracker.addImage(image, 0);
				mediaTracker.waitForID(0);
			}
			// The aspect comparison below casts to long so that multiplying width by height limits
			// cannot overflow int.
			int originalWidth = image.getWidth(this);
			int originalHeight = image.getHeight(this);
			int newWidth, newHeight;
			// Images whose width is the tighter limit are fitted by width, the others by height.
			if ((long) originalWidth * maxHeight >= (long) originalHeight * maxWidth) {
				if (originalWidth <= maxWidth) {
					newWidth = originalWidth;
					newHeight = originalHeight;
				} else {
					// Example: limits 100 by 80 and an image 200 by 100 take the width branch,
					// since 200*80 >= 100*100. The size becomes 100 by 50, and the offsets work
					// out to 2 and 17.
					double ratio = (double) maxWidth / originalWidth * originalHeight;
					newWidth = maxWidth;
					newHeight = (int) ratio;
				}
			} else if (originalHeight <= maxHeight) {
				newWidth = originalWidth;
				newHeight = originalHeight;
			} else {
				double ratio = (double) maxHeight / originalHeight * originalWidth;
				newWidth = (int) ratio;
				newHeight = maxHeight;
			}
			// Clamped to at least 1 because getScaledInstance throws for a zero width or height,
			// which happens for tiny tiles or very thin images.
			if (newWidth <= 0) {
				newWidth = 1;
			}
			if (newHeight <= 0) {
				newHeight = 1;
			}
			// Centers the scaled image within the available area, plus a 2 pixel offset.
			imageX = (maxWidth - newWidth) / 2 + 2;
			imageY = (maxHeight - newHeight) / 2 + 2;
			// 2 is Image.SCALE_FAST. The result is registered under tracker id 1 and waited on, so
			// it is ready before the repaint.
			scaledImage = image.getScaledInstance(newWidth, newHeight, 2);
			mediaTracker.addImage(scaledImage, 1);
			mediaTracker.waitForID(1);
		} catch (Exception argEx) {
			argEx.printStackTrace();
		}
		repaint();
	}

	public final void paint(Graphics argG) {
		// Lays out the children on every paint: a 12 pixel label along the bottom and the image
		// panel filling the rest.
		label.setBounds(3, getHeight() - 15, getWidth() - 6, 12);
		imagePanel.setBounds(3, 3, getWidth() - 6, getHeight() - 18);
		super.paint(argG);
	}

	public final void mousePressed(MouseEvent argEv) {
	}

	public final void mouseReleased(MouseEvent argEv) {
		setBorder(raisedBorder);
	}

	public final void mouseEntered(MouseEvent argEv) {
		setBorder(raisedBorder);
	}

	public final void mouseExited(MouseEvent argEv) {
		setBorder(etchedBorder);
	}

	public final void mouseClicked(MouseEvent argEv) {
	}

	public final void dragGestureRecognized(DragGestureEvent argEvent) {
		// A drag can start only after updateScaledImage has created the image; the drag shows the
		// full-size image offset by (5, 5).
		if (image != null) {
			argEvent.startDrag(null, image, new Point(5, 5), this, this);
		}
	}

	public final void dragDropEnd(DragSourceDropEvent argEv) {
		setBorder(etchedBorder);
	}

	public final void dragEnter(DragSourceDragEvent argEv) {
		setBorder(raisedBorder);
	}

	public final void dragExit(DragSourceEvent argEv) {
		setBorder(etchedBorder);
	}

	public final void dragOver(DragSourceDragEvent argEv) {
	}

	public final void dropActionChanged(DragSourceDragEvent argEv) {
	}

	public final void drop(DropTargetDropEvent argEv) {
		if (AppContext.IconLoader.hasFlavor(imageFlavor.getHumanPresentableName(), argEv.getCurrentDataFlavorsAsList())) {
			// 2 is DnDConstants.ACTION_MOVE.
			argEv.acceptDrop(2);
			try {
				DragImagePanel imagePanel;
				// Dropping a tile onto itself changes nothing but still completes the drop.
				if ((imagePanel = (DragImagePanel) argEv.getTransferable().getTransferData(imageFlavor)) != this) {
					Image tempImage = imagePanel.scaledImage;
					imagePanel.scaledImage = scaledImage;
					scaledImage = tempImage;
					tempImage = imagePanel.image;
					imagePanel.image = image;
					image = tempImage;
					MediaTracker tempTracker = imagePanel.mediaTracker;
					imagePanel.mediaTracker = mediaTracker;
					mediaTracker = tempTracker;
					int tempX = imagePanel.imageX;
					imagePanel.imageX = imageX;
					imageX = tempX;
					int tempY = imagePanel.imageY;
					imagePanel.imageY = imageY;
					imageY = tempY;
					imagePanel.repaint();
					repaint();
					// Items swap but the code53 values swap back, so each tile keeps its number
					// while the items move. Example: source A holds X with 1, and this tile holds
					// Y with 2. After the drop, A holds Y with 1, this tile holds X with 2, and
					// the controller's code51 becomes 1.
					ComponentModel tempItem = imagePanel.item;
					imagePanel.item = item;
					item = tempItem;
					int tempId = imagePanel.item.getInt(code53);
					imagePanel.item.setIntProperty(code53, item.getInt(code53));
					item.setIntProperty(code53, tempId);
					controller.setIntProperty(code51, imagePanel.item.getInt(code53));
				}
				argEv.dropComplete(true);
			} catch (Exception argEx) {
				argEx.printStackTrace();
			}
		} else {
			argEv.rejectDrop();
		}
	}

	public final void dragEnter(DropTargetDragEvent argEv) {
	}

	public final void dragExit(DropTargetEvent argEv) {
	}

	public final void dropActionChanged(DropTargetDragEvent argEv) {
	}

	public final void dragOver(DropTargetDragEvent argEv) {
	}

	/**
	 * Returns the tile itself only for the exact imageFlavor instance; any other flavor throws.
	 */
	public final synchronized Object getTransferData(DataFlavor argFlavor) throws UnsupportedFlavorException {
		if (argFlavor == imageFlavor) {
			return this;
		}
		throw new UnsupportedFlavorException(argFlavor);
	}

	public final DataFlavor[] getTransferDataFlavors() {
		return flavors;
	}

	public final boolean isDataFlavorSupported(DataFlavor argFlavor) {
		// Matches by presentable name, not by MIME type.
		return AppContext.IconLoader.hasFlavor(argFlavor.getHumanPresentableName(), Arrays.asList(flavors));
	}

	/**
	 * Static accessors that let the inner panel read the tile's current fields when painting.
	 */
	public static final Image getScaledImage(DragImagePanel argPanel) {
		return argPanel.scaledImage;
	}

	public static final int getImageX(DragImagePanel argPanel) {
		return argPanel.imageX;
	}

	public static final int getImageY(DragImagePanel argPanel) {
		return argPanel.imageY;
	}
}
