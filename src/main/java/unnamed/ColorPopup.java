package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * One shared popup serves every target, one target at a time. It is built on the first show.
 */
public final class ColorPopup
										  extends    Object
										  implements PopupMenuListener, ListSelectionListener
{
	// single instance, we only use one popup window
	private static ColorPopup instance = null;

	// we listen for changes of application appearance (Look&Feel, fonts,...)
	// if this flag got set true, we will update the popup menu so all
	// gui elements will reflect the new appearance
	private static boolean dirty = false;

	// component we watch for changing its color
	private ColorableComponent target;

	private JPopupMenu popupMenu = null;

	private SwatchPanel swatchPanel = null;

	private HsbPickerPanel customPanel = null;

	private JList colorList = null;

	private int width = 180, height = 180;

	// show the popup
	public static final void show( ColorableComponent target  )
	{
		// if we haven't created the instance yet, do it
		if( instance == null )
		{
			// A freshly built popup already uses the current appearance, so it needs no UI update.
			instance = new ColorPopup();
		}
		// if app frame has changed appearance, update the popup menu
		else if( dirty )
		{
			// update the popup menu's UI only instead of recreating it.
			SwingUtilities.updateComponentTreeUI( instance.popupMenu );	
		}
		// Cleared on both branches, so a new instance does not get a redundant update on the next
		// show.
		dirty = false;

		// serve the new target
		instance.target = target;

		// reset panels and display the popup
		instance.swatchPanel.setColor( target.getColor() );
		instance.customPanel.setColor( target.getColor() );
		// Clearing the selection fires valueChanged with no selected value, which the null check
		// there ignores.
		instance.colorList.setSelectedIndex( -1 );
		
		instance.showPopup(); 
	}

	// when the UI of Swing changes, we want to update the popup menu
	public static final void markDirty()
	{
		dirty = true;
	}


	private ColorPopup() 
	{
		// create popup menu with 3 tabs:
		// swatch panel, custom panel and the color list
		swatchPanel = new SwatchPanel( this );
		customPanel = new HsbPickerPanel( this );
		colorList = new JList( AppResources.colorsPanel.getListModel() );
		colorList.setCellRenderer( new ColorCellRenderer() );
		colorList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		colorList.addListSelectionListener( this );
		
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab( ColorMixerNames.names[12], swatchPanel );
		tabs.addTab( ColorMixerNames.names[13], customPanel );
		tabs.addTab( ColorMixerNames.names[14], new JScrollPane( colorList ) );
		// The tabs sit 2px inside the 180x180 container, giving 176x176.
		tabs.setBounds(2, 2, width - 4, height - 4);
		
		
		final CloseButton closeButton = new CloseButton();
		// This gives a 16x16 box at x = 164 in the top-right corner, overlapping the tab strip.
		closeButton.setBounds( width - 16, 0, 16, 16 );
		
		// A null layout means the setBounds calls alone place the children.
		JPanel container = new JPanel( null );
		container.setBorder( BorderFactory.createEtchedBorder() );
		container.setBounds(0, 0, width, height);
		container.add( tabs );
		// Index 0 puts the button first in z-order, so it paints over the tabs and gets mouse
		// events before them.
		container.add( closeButton, 0 );

		
		popupMenu = new JPopupMenu();
		popupMenu.setBorder( BorderFactory.createEmptyBorder() );
		// The container's etched border is the only visible frame.
		popupMenu.setBorderPainted( false );
		popupMenu.addPopupMenuListener( this );
		popupMenu.add( container );
		
		// Both preferred and actual size are set so the popup is exactly 180x180.
		final Dimension d = new Dimension( width, height );
        popupMenu.setPreferredSize( d );
        popupMenu.setSize( d );
	}

	// show the popup menu and clear the history selection
	private void showPopup()
	{
		// clear the list selection first
		colorList.clearSelection();

		// then show below the target, aligned to its right edge
		popupMenu.show( target.getComponent(), target.getComponent().getWidth() - width, target.getComponent().getHeight() );
	}

	// updates the controls with a new color
	public final void applyColor( Color color,boolean updateAllControls,boolean updateCustom )
	{
		// The target always receives the color. Each panel is refreshed only when its flag is
		// true.
		if( updateAllControls )
		{
			swatchPanel.setColor( color );
		}
		if( updateCustom )
		{
			customPanel.setColor( color );
		}
		target.setColor( color );		
	}

	// updates the color when a selection has been made in the
	// color list tab
	public final void valueChanged( final ListSelectionEvent event)
	{
		final Object obj = colorList.getSelectedValue();
		// Null when the selection was cleared.
		if ( obj != null)
			this.applyColor( (Color) obj,true,true );
	}


	// NOTE: because we add this instance to the
	// popup menu, we can fill in event handlers we don't use.
	// In this case we leave this method empty.
	public final void popupMenuWillBecomeInvisible( final PopupMenuEvent e){ }
	
	// if the popup menu is canceled, the target is reset
	public final void popupMenuCanceled( final PopupMenuEvent e )        { target.reset();   }

	public final void popupMenuWillBecomeVisible(final PopupMenuEvent e) { }

	public static final JPopupMenu getPopupMenu (final ColorPopup colorPopup) { return colorPopup.popupMenu;}
	public static final ColorableComponent getTarget(final ColorPopup colorPopup) { return colorPopup.target;}

	private final class ColorCellRenderer
										 extends    DefaultListCellRenderer
										 implements Icon
	{
		private Color color = Color.white;

		public ColorCellRenderer() 
		{ 
			// The renderer is its own icon. paintIcon draws the color stored by the latest
			// getListCellRendererComponent call.
			setIcon( this );
		}

		public final Component getListCellRendererComponent(final JList       list,
													  final Object      object,
													  final int         index,
													  final boolean     isSelected,
													  final boolean     cellHasFocus )
		{
			setComponentOrientation ( list.getComponentOrientation() );

			if( isSelected )
			{
				setBackground( list.getSelectionBackground() );
				setForeground( list.getSelectionForeground() );
			}
			else
			{
				setBackground( list.getBackground() );
				setForeground( list.getForeground() );
			}

			// List items must be Color. Any other object throws ClassCastException here.
			color = (Color)object;

			final StringBuffer stringbuffer = new StringBuffer().append( color.getRed() );
			setText( stringbuffer.append(",").append( color.getGreen() ).append(",").append( color.getBlue() ).toString());
			setEnabled( list.isEnabled() );
			setFont( list.getFont() );
			
			this.setBorder( cellHasFocus ? UIManager.getBorder( "List.focusCellHighlightBorder" ) :
													 this.noFocusBorder);
			
			return this;
		}
	
		public final void paintIcon( final Component coponent, final Graphics graphics, final int i, final int j )
		{
			graphics.setColor( color );
			// The 25x14 size must match getIconWidth and getIconHeight.
			graphics.fillRect( i, j, 25, 14 );
		}
	
		public final int getIconWidth ()
		{
			return 25;
		}
	
		public final int getIconHeight()
		{
			return 14;
		}
	};

	private final class CloseButton
									extends    JPanel
									implements MouseInputListener
	{
		public final ColorPopup owner;

		public CloseButton() 
		{
			super(null);
			owner = ColorPopup.this;
			setOpaque( true );
			setBackground( UIManager.getColor( "_contrast" ) );
			setBorder( BorderFactory.createEtchedBorder() );
			this.addMouseListener( this );
	    	this.addMouseMotionListener( this );
		}
	
		public final void paintComponent(final Graphics graphics)
		{
			graphics.setColor( this.getBackground() );
			graphics.fillRect( 0, 0, this.getWidth(), this.getHeight() );
			graphics.setColor( UIManager.getColor( "control" ) );
			// Two pairs of lines 1px apart draw a 2px-thick X. In a 16x16 button the lines run
			// between 3 and 10.
			graphics.drawLine( 3, 3, this.getWidth()-6, this.getHeight()-6 );
			graphics.drawLine( 3, this.getHeight()-6, this.getWidth()-6, 3 );
			graphics.drawLine( 4, 3, this.getWidth()-5, this.getHeight()-6 );
			graphics.drawLine( 4, this.getHeight()-6, this.getWidth()-5, 3 );
		}
	
		// hide popup and reset the target
		public final void mousePressed(final MouseEvent event)
		{
			// Hiding directly does not pass through popupMenuCanceled, so the target is reset
			// explicitly here.
			getPopupMenu(owner).setVisible( false );
			getTarget ( owner ).reset();
			// Restores the normal color, since mouseExited may not arrive once the popup is
			// hidden.
			this.setBackground( UIManager.getColor( "_contrast" ) );
		}
		public final void mouseReleased( final MouseEvent mouseevent){ }
		public final void mouseClicked ( final MouseEvent mouseevent){ }
		public final void mouseExited  ( final MouseEvent event )    { this.setBackground( UIManager.getColor( "_contrast" ) ); }
		public final void mouseEntered ( final MouseEvent event )    { this.setBackground( UIManager.getColor( "_highlight" ) ); }
	
		public final void mouseDragged( final MouseEvent event ) {}
        public final void mouseMoved  ( final MouseEvent event ) {}

	};		
};
