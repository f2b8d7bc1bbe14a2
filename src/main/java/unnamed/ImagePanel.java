/*
 * Shows one image in a scrollable label under a toolbar with a back button. showImage installs the
 * image, and the back button flushes it and asks the help topic tree to show its images again.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

public final class ImagePanel extends JPanel implements ActionListener {

	private JLabel imageLabel;
	private JScrollPane scrollPane;
	private JButton backButton;

	public ImagePanel(){
		super(new BorderLayout());
		this.imageLabel = new JLabel();
		this.scrollPane = new JScrollPane(this.imageLabel);
		this.backButton = new JButton(CatalogueTexts.labels[1],AppContext.IconLoader.loadIcon("arrowback.gif"));
		this.backButton.addActionListener(this);
		this.backButton.setMargin(new Insets(0,0,0,0));
		JToolBar toolbar = new JToolBar();
		toolbar.setRollover(true);
		toolbar.setFloatable(false);
		toolbar.add(this.backButton);
		this.add(toolbar,BorderLayout.NORTH);
		this.add(this.scrollPane,BorderLayout.CENTER);
	}

	/**
	 * Revalidating both the label and the scroll pane makes the scroll area take the new image's
	 * size, so the scrollbars match it.
	 */
	public final void showImage(Image image){
		this.imageLabel.setIcon(new ImageIcon(image));
		this.imageLabel.revalidate();
		this.scrollPane.revalidate();
	}

	/**
	 * Expects showImage to have set an ImageIcon; flushing releases the image's cached pixel data
	 * before switching away.
	 */
	public final void actionPerformed(ActionEvent evt){
		((ImageIcon)this.imageLabel.getIcon()).getImage().flush();
		AppResources.helpTabs.topicTree.showImages();
	}

}
