/*
 * Shows one reusable window for one entry at a time. showEntry(index) loads the image
 * cpn_<index>.jpg and stores the index and the sample file. It shows the OK and launch buttons
 * only when their target files exist. actionPerformed reads that stored state, so showEntry must
 * run first. The launch button runs an executable on Windows or opens a file URL in the browser
 * elsewhere, and OK opens the sample through the project loader. Every exit path, including the
 * close box, goes through hideWindow, which applies dontShowCheck.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public final class LauncherFrame extends JFrame implements ActionListener {
	private static LauncherFrame instance = null;
	
	private JCheckBox dontShowCheck;
	private ButtonPanel2 buttonPanel;
	private JButton launchButton;
	private JLabel imageLabel;
	private byte index;
	private File selectedFile = null;

	public static final LauncherFrame getInstance() {
		// The first call builds the frame. Later calls refresh the existing frame's component tree
		// so that a look-and-feel change made since creation is applied.
		if (instance == null) {
			instance = new LauncherFrame();
		} else {
			SwingUtilities.updateComponentTreeUI(instance);
		}
		
		return instance;
	}

	private LauncherFrame() {
		JPanel content;
		
		imageLabel = new JLabel();
		launchButton = new JButton(HelpTexts.labels[21]);
		launchButton.addActionListener(this);
		
		dontShowCheck = new JCheckBox(HelpTexts.labels[11]);
		
		buttonPanel = new ButtonPanel2(HelpTexts.labels[12],HelpTexts.labels[10],this, true);
		buttonPanel.content.setLayout(new BorderLayout(10,0));
		buttonPanel.content.add(dontShowCheck, BorderLayout.WEST);
		// An empty filler panel takes the centre, which keeps the checkbox at the left edge and
		// the launch button at the right.
		buttonPanel.content.add(new JPanel(), BorderLayout.CENTER);
		buttonPanel.content.add(launchButton, BorderLayout.EAST);
		
		content = new JPanel(new BorderLayout(0, 10));
		content.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		content.add(new JScrollPane(imageLabel, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED), BorderLayout.CENTER);
		content.add(buttonPanel, BorderLayout.SOUTH);
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(content, BorderLayout.CENTER);
		setBounds(50,50,550,400);
		// Closing is intercepted rather than disposing the frame, so the frame stays reusable and
		// the checkbox is honoured through hideWindow.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing (WindowEvent we) {closeWindow(LauncherFrame.this);}
		});
	}
	
	public void showEntry (byte index) {
		this.index = index;
		dontShowCheck.setSelected(false);
		setTitle(ResourceTable.labels[index]);
		setIconImage(ResourceTable.icons[index].getImage());
		ImageIcon icon = AppContext.IconLoader.loadIcon("cpn_"+index+".jpg");
		// Without the image nothing else is updated and the window is not shown, although index,
		// title and icon have already changed.
		if (icon != null) {
			imageLabel.setIcon(icon);
			File xpgFile = new File(new File(DocPaths.samplesDir + ResourceTable.xpgFiles[index]).getAbsolutePath());
			selectedFile = xpgFile;
			buttonPanel.setOkVisible(xpgFile.exists());
			String s = System.getProperty("os.name","");
			// This test matches "Windows" case-sensitively and picks the same file that
			// actionPerformed launches, so the button appears only when that file exists.
			File f = (s.indexOf("Windows") >= 0) ? new File(DocPaths.winDir + ResourceTable.exeFiles[index]):
					new File(DocPaths.movDir + ResourceTable.movFiles[index]);
			launchButton.setVisible(f.exists());
			setVisible(true);
		}
	}
	
	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource().equals(launchButton)) {
			hideWindow();

			String s = System.getProperty("os.name", "none").toUpperCase();

			if (s.indexOf("WINDOWS") >= 0) {
				File external = new File(DocPaths.winDir + ResourceTable.exeFiles[index]);
				try {
					// Passing an array keeps an absolute path that contains spaces as a single
					// program argument.
					Runtime.getRuntime().exec(new String[] {external.getAbsolutePath()});
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} else {
				File external = new File(DocPaths.movDir + ResourceTable.movFiles[index]);
				try {
					// File.toURL leaves spaces unescaped, so they are replaced by %20 before the
					// URL reaches the browser.
					SystemLauncher.openBrowser(external.toURL().toExternalForm()
							.replaceAll(" ", "%20"));
				} catch (Exception ex) {
					ex.printStackTrace();
				}

			}
		} else if (evt.getActionCommand().equals("OK")) {
			hideWindow();
			AppContext.viewModeController.setMode((byte)0);
			AppContext.projectLoader.open(selectedFile, true, false);
		} else {
			hideWindow();
		}
	}

	private void hideWindow() {
		// A ticked checkbox clears this entry's flag in the shared preferences; an unticked one
		// leaves the flag unchanged.
		if (dontShowCheck.isSelected())
			AppContext.preferences.firstCpnAidFlags[index] = false;

		setVisible(false);
	}

	public static final void closeWindow(LauncherFrame launcherFrame) {
		launcherFrame.hideWindow();
	}
}
