/*
 * Shows a modal, non-resizable dialog with a picture and a progress bar of the VM's heap use;
 * getInstance creates it once, centred on the screen. Title and info text come from the first two
 * lines of a text section read through openSectionReader. refreshMemory reads the Runtime figures,
 * updates the bar and shows the dialog, and a mouse press on the picture hides it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.text.NumberFormat;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
* Zeigt den momentanen Speicherverbrauch der VM an.
*/
public final class MemoryMonitorDialog extends JDialog implements MouseListener
{
	private JLabel imageLabel;
	private JLabel infoLabel;

	private JProgressBar memoryBar;

	/**
	* Formatter für Größenangaben in Bytes.
	*/
	private NumberFormat formatter;

	/**
	 * getInstance creates this lazily and returns the same instance on every later call.
	 */
	private static MemoryMonitorDialog instance = null;

	/**
	* Erstellt einen neuen MemoryMonitorDialog.
	*/
	private MemoryMonitorDialog()
	{
		super(AppResources.mainWindow, true);

		try
		{
			BufferedReader reader = AppContext.IconLoader.openSectionReader("#start info dialog");
			setTitle(reader.readLine());
			infoLabel = new JLabel(reader.readLine());
			reader.close();
		}
		catch(IOException e)
		{
		}

		imageLabel = new JLabel(new ImageIcon(AppContext.IconLoader.loadImage(AppConfig.getInfoName())))
		{
			public final void paint(Graphics g)
			{
				Graphics2D g2 = (Graphics2D)g;
				g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				super.paint(g2);
				PaintHelper.drawShadowedString(g2, 117, 185);
			}
		};
		imageLabel.addMouseListener(this);

		memoryBar = new JProgressBar(0, 100);
		memoryBar.setStringPainted(true);

		JPanel info = new JPanel(new BorderLayout(1, 1));
		info.add(infoLabel, BorderLayout.NORTH);
		info.add(memoryBar, BorderLayout.CENTER);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(imageLabel, BorderLayout.CENTER);
		getContentPane().add(info, BorderLayout.SOUTH);
		pack();
		setResizable(false);

		Dimension screenSize = getToolkit().getScreenSize();
		// Centres the packed dialog: on a 1920x1080 screen, a 400x300 dialog is placed at 760,390.
		this.setLocation((screenSize.width - getWidth()) / 2, (screenSize.height - getHeight()) / 2);

		formatter = NumberFormat.getNumberInstance();
		formatter.setMaximumFractionDigits(2);
		// Up to two decimals, none when the value is whole, with grouping and separators from the
		// default locale.
		formatter.setMinimumFractionDigits(0);
	}

	/**
	* Schließt den Dialog bei einem Mausklick auf das Bild.
	*/
	public final void mousePressed(MouseEvent e)
	{
		setVisible(false);
	}

	public final void mouseReleased(MouseEvent e)
	{
	}

	public final void mouseClicked(MouseEvent me)
	{
	}

	public final void mouseEntered(MouseEvent me)
	{
	}

	public final void mouseExited(MouseEvent me)
	{
	}

	/**
	* Gibt die Instanz zurück.
	*/
	public final static MemoryMonitorDialog getInstance()
	{
		if(instance == null) instance = new MemoryMonitorDialog();
		return instance;
	}

	/**
	* Zeigt die aktuellen Speicherwerte an.
	*/
	public final void refreshMemory()
	{
		Runtime runtime = Runtime.getRuntime();
		long free = runtime.freeMemory();
		long max = runtime.maxMemory();
		// Used memory is the heap currently reserved minus its free part, not measured against
		// max.
		long used = runtime.totalMemory() - free;

		// Working in KB keeps values within int range for heaps whose byte counts exceed it; a 256
		// MB max gives 262144.
		int maxKb = (int)(max / 1024);
		int freeKb = (int)(free / 1024);
		int usedKb = (int)(runtime.totalMemory() / 1024) - freeKb;

		memoryBar.setMaximum(maxKb);
		memoryBar.setValue(usedKb);

		memoryBar.setString(formatBytes(used) + "/" + formatBytes(max));
		// The dialog is modal, so show() does not return until a mouse press on the picture hides
		// it.
		show();
	}

	/**
	* Formatiert einen Ganzzahlwert zu Byte/KB/MB/GB-Notation.
	* @param n Anzahl der Bytes.
	* @return Den formatierten String.
	*/
	private String formatBytes(long n)
	{
		try
		{
			// Each step divides by 1024 and stops at the first unit below 1024: 1536 gives 1.5 KB
			// and 5000000 gives 4.77 MB, while anything of 1024 GB or more stays in GB.
			if(n < 1024)
			{
				return formatter.format(n) + " Bytes";
			}

			double m = n / 1024.0;

			if(m < 1024)
			{
				return formatter.format(m) + " KB";
			}

			m = m / 1024.0;

			if(m < 1024)
			{
				return formatter.format(m) + " MB";
			}

			m = m / 1024.0;

			return formatter.format(m) + " GB";
		}
		catch(Exception e)
		{
			// Any failure while formatting yields an empty string.
			return "";
		}
	}
}
