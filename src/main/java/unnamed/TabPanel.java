/*
 * Tab strip over a CardLayout: two TabButtons sit in a bar above a card panel holding three cards.
 * Pressing a tab shows the card named by that tab and marks only that tab as selected. The
 * document card is registered under its own name but has no tab here. The panel is the mouse
 * listener of both tabs and acts only on mouse presses.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public final class TabPanel extends JPanel implements MouseListener {

	private JPanel tabBar;
	private TabButton contentTab;
	private TabButton searchTab;
	private JPanel cardPanel;
	private CardLayout cardLayout;

	public TabPanel(JPanel item,JPanel document,JPanel search){
		super(new BorderLayout());
		this.contentTab = new TabButton(this,"content_def.jpg","content_over.gif",this,HelpTexts.labels[1],0,0);
		this.searchTab = new TabButton(this,"search_def.jpg","search_over.gif",this,HelpTexts.labels[3],0,1);
		JPanel filler = new JPanel();
		filler.setBorder(BorderFactory.createMatteBorder(0,0,1,0,Color.white));
		filler.setOpaque(true);
		filler.setBackground(Color.black);
		this.tabBar = new JPanel(new GridBagLayout());
		this.tabBar.setBackground(Color.white);
		// The two tabs keep their natural width, and the filler in column 3 takes all spare width
		// and height; its white bottom line continues the line drawn under unselected tabs.
		AppResources.defaultHolder.set(1,1,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0);
		this.tabBar.add(this.contentTab,AppResources.defaultHolder);
		AppResources.defaultHolder.set(2,1,1,1,0,0,GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0);
		this.tabBar.add(this.searchTab,AppResources.defaultHolder);
		AppResources.defaultHolder.set(3,1,1,1,1.0d,1.0d,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0);
		this.tabBar.add(filler,AppResources.defaultHolder);
		this.cardPanel = new JPanel(this.cardLayout=new CardLayout());
		this.cardPanel.add(item,HelpTexts.labels[1]);
		this.cardPanel.add(document,HelpTexts.labels[2]);
		this.cardPanel.add(search,HelpTexts.labels[3]);
		this.add(this.tabBar,BorderLayout.NORTH);
		this.add(this.cardPanel,BorderLayout.CENTER);
		// Shows the content card first and marks its tab selected, which also gives both tabs
		// their first icon.
		this.cardLayout.show(this.cardPanel,this.contentTab.cardName);
		this.contentTab.setSelected(true);
		this.searchTab.setSelected(false);
	}

	/**
	 * The source is always one of the two tabs, because this listener is added only to them; the
	 * equals checks leave exactly one tab selected.
	 */
	public final void mousePressed(MouseEvent evt){
		TabButton selectedTab = (TabButton)evt.getSource();
		this.cardLayout.show(this.cardPanel,selectedTab.cardName);
		this.contentTab.setSelected(this.contentTab.equals(selectedTab));
		this.searchTab.setSelected(this.searchTab.equals(selectedTab));
	}

	public final void mouseReleased(MouseEvent evt){;}
		
	public final void mouseClicked(MouseEvent evt){;}
		
	public final void mouseEntered(MouseEvent evt){;}
		
	public final void mouseExited(MouseEvent evt){;}

}
