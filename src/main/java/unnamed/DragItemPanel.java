/*
 * Shows one CachedImage as a tile: a white preview area that paints the scaled image, above a name
 * label. updateState switches the tile into a compact row that carries the system icon and the
 * description instead. Selection is shown by swapping the border in tile mode and by changing the
 * background in compact mode, and the selected flag lets both paths reapply it. The panel is its
 * own drag source and Transferable. A drag gesture starts a link drag whose cursor is the
 * full-size image and whose data is the CachedImage, offered under HelpSetup.imageItemFlavor.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Transparency;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;

public final class DragItemPanel
	extends JPanel
	implements Transferable,
	DragGestureListener, DragSourceListener, MouseListener
{
	private DragSource dragSource;
/**
 * Remembers the highlight so that updateState and updateUI can restore it after they change the
 * border or background.
 */
private boolean selected;
public CachedImage item;
private Border normalBorder;
private Border raisedBorder;
private Border emptyBorder;
private JPanel preview;
private JLabel nameLabel;
private Icon icon;


public DragItemPanel( CachedImage ref )
{

super( new BorderLayout() );

this.item = ref;

this.selected = false;

normalBorder = BorderFactory.createEtchedBorder();
raisedBorder = BorderFactory.createLoweredBevelBorder();
emptyBorder = BorderFactory.createEmptyBorder();

setBorder( normalBorder );

// image preview panel
preview = new JPanel()
{
// Draws the scaled image at the item's offsets, raised by 3 pixels. Nothing is drawn until scaled
// exists, for example after refreshItem.
public final void paint( Graphics g )
{ super.paint( g );
if( item.scaled != null ) g.drawImage( item.scaled, item.offsetX, item.offsetY - 3, null );
}
};

preview.setBackground( Color.white );
preview.setOpaque( true );

nameLabel = new JLabel( ref.file.getName() );

nameLabel.setBorder( BorderFactory.createMatteBorder( 1,0, 0, 0, UIManager.getColor( "controlHighlight" ) ) );

add( preview, BorderLayout.CENTER );
add( nameLabel, BorderLayout.SOUTH );

dragSource = new DragSource();
// Only link drags are recognised. The recognizer calls dragGestureRecognized on this panel.
dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_LINK, this );

// The system icon is fetched once, here, and is only shown in compact mode.
icon = AppContext.recentFiles.getIcon( ref.file );

addMouseListener( this );
}

public final void refreshItem( int cellWidth )
{

// update from disk file
item.loadImage();
// Scaling runs after loadImage so that it works on the freshly loaded data. The repaint then shows
// the new scaled image.
item.scale( cellWidth );

repaint();
}

public final void updateUI()
{
super.updateUI();
// JPanel's constructor calls updateUI before preview is assigned, so the null check skips that
// first call. Later calls reapply the highlight with the current look-and-feel colours.
if( preview != null ) setHighlighted( selected );
}

/**
 * With partVisible true: the preview is visible, the label shows only the name, the background is
 * the control colour, and the border follows selection. With false: the preview is hidden, the
 * label shows the icon and "name - description", the background is white and the border is empty.
 */
public final void updateState( boolean partVisible )
{
preview.setVisible( partVisible );

// nameLabel - switches between full icon and name
nameLabel.setIcon( partVisible ? null : icon );
nameLabel.setText( item.file.getName() + ( partVisible ? "" : " - " + item.description ) );

setBackground( partVisible ? UIManager.getColor( "control" ) : Color.white );
setBorder( partVisible ? ( selected ? raisedBorder : normalBorder ) : emptyBorder );

// Runs last because in compact mode the highlight is the background colour, which setBackground
// above has just overwritten.
setHighlighted( selected );
}

// highlight simulation
public final void setHighlighted( boolean b )
{
selected = b;

// Preview visibility tells which mode is active, so the same call serves both layouts.
if( preview.isVisible() )
{
setBorder( b ? raisedBorder : normalBorder );
}
else
{
// setOpaque will paint even more than the icon
Color col = b ? UIManager.getColor( "_highlight" ) : Color.white;
setBackground( col );
}
}

// =========================== DRAG SUPPORT ============================

// this method is major drag initiator

public final void dragGestureRecognized( DragGestureEvent dge )
{
// Copies the original image at full size into a translucent image compatible with the main window.
// That copy becomes the drag cursor.
BufferedImage m = AppResources.mainWindow.graphicsConfig.createCompatibleImage( item.original.getWidth(null),
item.original.getHeight(null), Transparency.TRANSLUCENT );

Graphics g = m.getGraphics();
g.drawImage( item.original, 0, 0, null );
g.dispose();

// The hotspot is the image's top-left corner.
Cursor flipCursor = getToolkit().createCustomCursor( m, new Point( 0, 0 ), "" );

// The panel is passed both as the Transferable and as the DragSourceListener. Its listener methods
// are empty, so the end of a drop changes nothing here.
dragSource.startDrag( dge, flipCursor, this, this );
}

public final void dragDropEnd( DragSourceDropEvent e )
{
}

public final void dragEnter( DragSourceDragEvent e )
{
}

public final void dragExit( DragSourceEvent e )
{
}

public final void dragOver( DragSourceDragEvent e )
{
}

public final void dropActionChanged( DragSourceDragEvent e )
{
}

// ========================== TRANSFERABLE IMPLEMENTATION =======================

private DataFlavor[] flavors = { HelpSetup.imageItemFlavor };

public final synchronized Object getTransferData( DataFlavor arg0) throws UnsupportedFlavorException
{
// Returns the panel's CachedImage itself for the supported flavor. Any other flavor throws.
if( isDataFlavorSupported( arg0 ) ) return item;

throw new UnsupportedFlavorException( arg0 );
}

// from iface, returns supported flavours

public final DataFlavor[] getTransferDataFlavors()
{
return flavors;
}

// predicate for flavor match

public final boolean isDataFlavorSupported( DataFlavor arg0 ) {

for( int i = 0; i < flavors.length; i++ ) {
if( arg0.equals( flavors[i] ) ) return true;
}
return false;
}

// ======================================================================
// reset to normal mode after transfer
public final void mouseClicked( MouseEvent arg0 ) {
// A click resets the cursor to the default.
setCursor( Cursor.getDefaultCursor() );
}

public final void mouseReleased( MouseEvent arg0 ) {
}

// hand cursor in state 10, default otherwise
public final void mouseEntered( MouseEvent arg0 ) {

// Shows a hand cursor only while HelpSetup.state is 10.
Cursor hand = Cursor.getPredefinedCursor( HelpSetup.state == 10 ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR );
// Predefined cursors are shared instances, so the identity check skips setCursor when the same
// cursor is already set.
if( getCursor() != hand ) setCursor( hand );
}

public final void mouseExited( MouseEvent arg0 ) {
}

public final void mousePressed( MouseEvent arg0 ) {
}
}
