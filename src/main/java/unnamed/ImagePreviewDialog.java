/*
 * Shows a modal preview of an image and, once confirmed, writes its PngEncoder output to the
 * chosen file. write stores the image and target, renders the preview, and blocks in show until a
 * button hides the dialog. Afterwards isAvailable tells the caller whether the file was written.
 * renderPreview encodes the image into a temporary file under wrk, loads that file back through
 * the toolkit and paints it over a grey-and-white checkerboard. It also puts the text that
 * recentFiles.describe gives for the temp file into the info label.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class ImagePreviewDialog extends JDialog implements ActionListener, ConstantTable, ImageExporter {
	private BufferedImage sourceImage;
	private BufferedImage previewImage;
	private JCheckBox openCheck;
	private JLabel imageLabel;
	private JLabel infoLabel;
	private JScrollPane imageScroll;
	private ButtonPanel2 buttonBar;
	/**
	 * Scratch file for the encoded bytes. renderPreview creates it, and it is deleted after the
	 * preview or after its bytes are copied to outputFile.
	 */
	private File tempFile = new File("wrk", "modimg.preview.tmp");
	private File outputFile;
	/**
	 * Set only after the output file has been written; write resets it to false for each new
	 * image.
	 */
	private boolean confirmed;
	// Fields.

	public ImagePreviewDialog(JFrame owner) {
		super(owner, SharedStrings.entries[31], true);
		this.imageLabel = new JLabel(new ImageIcon());
		this.imageScroll = new JScrollPane(this.imageLabel, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		this.infoLabel = new JLabel();
		this.openCheck = new JCheckBox(SharedStrings.entries[47]);
		this.buttonBar = new ButtonPanel2(Messages.messages[7], Messages.messages[8], this, true);
		this.buttonBar.content.setLayout(new BorderLayout());
		this.buttonBar.content.add(this.openCheck, BorderLayout.WEST);
		this.buttonBar.content.add(new JPanel(), BorderLayout.CENTER);
		JPanel infoPanel = new JPanel(new GridBagLayout());
		AppResources.defaultHolder.set(1, 1, 1, 1, 0.00D, 0.00D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 1, 1, 1), 0, 0);
		infoPanel.add(new JLabel(new StringBuffer(String.valueOf(Messages.messages[62])).append(": ").toString()), AppResources.defaultHolder);
		AppResources.defaultHolder.set(2, 1, 1, 1, 1.00D, 0.00D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 1, 1), 0, 0);
		infoPanel.add(this.infoLabel, AppResources.defaultHolder);
		this.buttonBar.content.add(infoPanel, BorderLayout.SOUTH);
		JPanel contentPanel = new JPanel(new GridBagLayout());
		AppResources.defaultHolder.set(1, 1, 3, 1, 1.00D, 0.00D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 0, 0);
		contentPanel.add(new JLabel(SharedStrings.entries[32]), AppResources.defaultHolder);
		AppResources.defaultHolder.set(1, 2, 3, 1, 1.00D, 1.00D, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(1, 1, 10, 1), 0, 0);
		contentPanel.add(this.imageScroll, AppResources.defaultHolder);
		JPanel mainPanel = new JPanel(new BorderLayout(0, 10));
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		mainPanel.add(contentPanel, BorderLayout.CENTER);
		mainPanel.add(this.buttonBar, BorderLayout.SOUTH);
		setContentPane(mainPanel);
		// Create dialog controls.
		return;
	}

	public final void write(BufferedImage image, File output) {
		this.sourceImage = image;
		this.outputFile = output;
		this.confirmed = false;
		renderPreview(true);
		pack();
		// The dialog takes its packed size capped at 500 by 400 pixels, and larger images are
		// reached through the scroll bars.
		setSize(Math.min(500, getWidth()), Math.min(400, getHeight()));
		setLocationRelativeTo(getOwner());
		show();
		// Display preview.
		return;
	}

	public final void actionPerformed(ActionEvent event) {
		if (event.getActionCommand().equals("OK")) {
			try {
				// The image is encoded again with cleanup off, so the temp file survives until its
				// bytes are read back below.
				renderPreview(false);
				byte[] data = AppContext.templateManager.readBytes(this.tempFile);
				this.tempFile.delete();
				// Opening with append false replaces any existing content of the output file.
				FileOutputStream stream = new FileOutputStream(this.outputFile, false);
				try {
					stream.write(data, 0, data.length);
				}
				finally {
					stream.close();
				}
				this.confirmed = true;
				if (this.openCheck.isSelected()) {
					AppResources.helpTabs.topicTree.addImage(this.outputFile, false);
				}
			}
			catch (Exception exception) {
				// Any failure while encoding or writing leaves confirmed false, and the dialog
				// still hides below.
				exception.printStackTrace();
			}
		}
		setVisible(false);
		// Handle action.
		return;
	}

	public final boolean isAvailable() {
		return this.confirmed;
	}

	private void renderPreview(boolean cleanup) {
		try {
			int width = this.sourceImage.getWidth(null);
			int height = this.sourceImage.getHeight(null);
			// The previous preview is flushed before a new one of the current image size replaces
			// it.
			if (this.previewImage != null) {
				this.previewImage.flush();
			}
			this.previewImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			FileOutputStream stream = new FileOutputStream(this.tempFile);
			PngEncoder encoder;
			try {
				(encoder = new PngEncoder(this.sourceImage, stream)).encode();
			}
			finally {
				stream.close();
			}
			Image image = getToolkit().createImage(this.tempFile.getPath());
			MediaTracker tracker;
			(tracker = new MediaTracker(this)).addImage(image, 0);
			// waitForID blocks until the toolkit image has finished loading, so drawImage below
			// paints the fully decoded picture.
			tracker.waitForID(0);
			tracker.removeImage(image, 0);
			Graphics graphics;
			(graphics = this.previewImage.createGraphics()).setColor(Color.white);
			graphics.fillRect(0, 0, width, height);
			graphics.setColor(Color.lightGray);
			int xOffset = 0;
			int yOffset = 0;
			boolean alternate = true;
			// Checkerboard background behind the encoded image.
			for (yOffset = 0; yOffset < height; yOffset += 10) {
				// Rows are 10 pixels high, and each row shifts its start by one square. With width
				// 35, row 0 fills x 10 and 30, and row 1 fills x 0 and 20, which gives a
				// checkerboard.
				xOffset = (alternate ? 10 : 0);
				for (; xOffset < width; xOffset += 20) {
					graphics.fillRect(xOffset, yOffset, 10, 10);
				}
				alternate = !alternate;
			}
			graphics.drawImage(image, 0, 0, this);
			graphics.dispose();
			// The description is taken while the temp file still exists, before the cleanup
			// delete.
			this.infoLabel.setText(AppContext.recentFiles.describe(this.tempFile));
			if (cleanup) {
				this.tempFile.delete();
			}
			((ImageIcon) this.imageLabel.getIcon()).setImage(this.previewImage);
			this.imageLabel.repaint();
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
		// Render preview.
		return;
	}
}
