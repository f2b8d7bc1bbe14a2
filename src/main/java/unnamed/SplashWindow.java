/*
 * Shows a splash window that fades in over a screenshot of the desktop behind it as loading
 * progress rises. The constructor builds a full-size logo label and a thin gradient progress bar,
 * places them by absolute bounds, centers the window and captures the screen area it will cover.
 * Callers push progress through setProgress, which repaints. update renders each frame off-screen,
 * and paint blends the children over the captured backdrop with an alpha that grows with progress.
 * The inner components reach the outer window's progress and shadowed-text drawing through the
 * static helpers.
 */
package unnamed;

import java.awt.AWTException;
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Robot;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public final class SplashWindow extends Window
{
	/**
	 * Fixed 500x280 size: the label fills all of it, and the bar at y 273 with height 7 ends
	 * exactly on the bottom edge, inset 2 px on each side (2+496+2=500).
	 */
	private final java.awt.Dimension size = new java.awt.Dimension(500, 280);

	private StatusLabel statusLabel;
	private ProgressBar progressBar;

	/**
	 * Progress in percent. For example, 40 gives alpha 0.5 in paint and half the bar width in
	 * ProgressBar.
	 */
	private int progress = 0;

	private Image background;
	private Image backBuffer;
	private float alpha;

	private ImageIcon logo;
	private Robot robot;

	public SplashWindow(Frame owner)
	{
		super(owner);

		this.progressBar = new ProgressBar();
		this.statusLabel = new StatusLabel();

		this.setLayout(null);
		// Constructing StatusLabel above also assigns logo as a side effect, so that construction
		// must stay before the logo height is read below.
		this.add(statusLabel);

		if (AppConfig.isOnlineEnabled())
		{
			ImageIcon oem = AppContext.IconLoader.loadIcon("oem.jpg");
			JLabel imgLabel = new JLabel(oem);
			// Places the image at x 280 with its bottom 20 px above the bottom of the logo.
			imgLabel.setBounds(280, logo.getIconHeight() - oem.getIconHeight() - 20,
					oem.getIconWidth(), oem.getIconHeight());
			// Index 0 is the top of the AWT z-order, so this image and the progress bar draw above
			// the window-sized label.
			this.add(imgLabel, 0);
		}

		this.add(progressBar, 0);

		this.statusLabel.setBounds(0, 0, size.width, size.height);
		this.progressBar.setBounds(2, 273, 496, 7);
		this.setSize(size);

		java.awt.Dimension screen = this.getToolkit().getScreenSize();
		this.setLocation((screen.width - size.width) / 2, (screen.height - size.height) / 2);
		try
		{
			// Capture the screen behind the window to paint it as the backdrop of the fade-in
			robot = new Robot();
			// Captured before the window is shown, at the centered bounds. If Robot fails,
			// background stays null and paint just skips the backdrop.
			background = robot.createScreenCapture(this.getBounds());
		}
		catch (AWTException e)
		{
			e.printStackTrace();
		}

		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public final void refreshStatus()
	{
		this.statusLabel.loadStatus();
	}

	public final void setProgress(int progress)
	{
		this.progress = progress;
		this.repaint();
	}

	public final void setVisible(boolean visible)
	{
		if (visible == false)
		{
			if (logo != null)
			{
				logo.getImage().flush();
			}
			if (backBuffer != null)
			{
				backBuffer.flush();
			}
		}
		super.setVisible(visible);
	}

	public final void paint(Graphics g)
	{
		Graphics2D g2 = (Graphics2D)g;
		if (background != null)
		{
			g2.drawImage(background, 0, 0, this);
		}
		// Fully opaque once progress reaches 80
		alpha = ((float)progress / 80.0f);
		// Clamped so progress above 80 stays opaque. Progress 0 gives alpha 0, so the children are
		// invisible over the screenshot.
		if (alpha > 1.0f)
		{
			alpha = 1.0f;
		}
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
		super.paint(g);
	}

	public final void update(Graphics g)
	{
		if (backBuffer == null)
		{
			// Created lazily on the first update and reused afterwards, which fits because the
			// window size never changes.
			Dimension size = getSize();
			backBuffer = this.createImage(size.width, size.height);
		}
		Graphics bg = backBuffer.getGraphics();
		// The whole frame is drawn into the buffer and copied in one drawImage.
		this.paint(bg);
		bg.dispose();
		g.drawImage(backBuffer, 0, 0, this);
	}

	private final class StatusLabel extends JLabel
	{
		public String statusText = "";
		public String versionText = "";
		public String[] infoLines;
		/**
		 * -1 marks the text as not yet measured, so the metrics are taken once, on the first
		 * paint.
		 */
		public int textWidth = -1;
		public int lineHeight = 20;

		StatusLabel()
		{
			super(logo = AppContext.IconLoader.loadIcon(AppConfig.getSplashName()));
			setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			loadStatus();
		}

		public final void loadStatus()
		{
			// Counts as registered only when the code passes isValidCode and also equals homePage.
			boolean reged = AppContext.IconLoader.isValidCode(HelpSetup.store.startPage);
			if (reged)
			{
				reged = HelpSetup.store.startPage.equals(HelpSetup.store.homePage);
			}
			if (reged)
			{
				statusText = "Registrierte Version";
				versionText = HelpSetup.store.startPage;
			}
			else
			{
				statusText = "Unregistrierte Version";
			}
			// Read relative to the working directory, one entry per line. If the file is missing,
			// infoLines keeps its earlier value; a read error sets it to null, so no info lines
			// are drawn.
			File file = new File("data", "advi");
			if (file.exists())
			{
				Vector content = new Vector();
				try
				{
					BufferedReader reader = new BufferedReader(new FileReader(file));
					String line = reader.readLine();
					while (line != null)
					{
						content.add(line);
						line = reader.readLine();
					}
					reader.close();
					infoLines = new String[content.size()];
					for (int i = 0; i < infoLines.length; i++)
					{
						infoLines[i] = content.get(i).toString();
					}
				}
				catch (Exception e)
				{
					infoLines = null;
				}
			}
		}

		public final void paintComponent(Graphics g)
		{
			Graphics2D g2 = (Graphics2D)g;
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
					RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			super.paintComponent(g2);
			if (textWidth < 0)
			{
				FontMetrics fm = this.getFontMetrics(g.getFont());
				textWidth = Math.max(fm.stringWidth(statusText), fm.stringWidth(versionText));
				lineHeight = fm.getHeight();
			}
			g2.setColor(Color.black);
			if (AppConfig.isTrialBuild())
			{
				// Baselines count up from 15 px above the bottom. With height 280 and lineHeight
				// 20, the status line sits at 205 and the version line at 225.
				drawStatusText(SplashWindow.this, g2, "Demoversion", 9, this.getHeight() - 15 - 2
						* lineHeight);
			}
			else
			{
				drawStatusText(SplashWindow.this, g2, this.statusText, 9, this.getHeight() - 15 - 3
						* lineHeight);
				drawStatusText(SplashWindow.this, g2, this.versionText, 9, this.getHeight() - 15 - 2
						* lineHeight);
			}
			if (this.infoLines != null)
			{
				for (int i = 0; i < infoLines.length; i++)
				{
					drawStatusText(SplashWindow.this, g2, this.infoLines[i], 150, this.getHeight()
							- 15 - (3 - i) * lineHeight);
				}
			}
			if (AppConfig.isSpecialEdition())
			{
				PaintHelper.drawShadowedString(g2, 112, 195);
			}
			else
			{
				PaintHelper.drawShadowedString(g2, 108, 175);
			}
		}
	}

	private final class ProgressBar extends Component
	{
		private Color startColor = new Color(152, 188, 212);
		private Color endColor = new Color(234, 255, 255);
		private int fillWidth;

		public final void paint(Graphics g)
		{
			Graphics2D g2 = (Graphics2D)g;
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
					RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			// The width scales with the outer progress: for example, a width of 496 at 50 percent
			// gives a fill of 248.
			this.fillWidth = (int)Math.round((double)this.getWidth() * SplashWindow.getProgress(SplashWindow.this) / 100.0);
			// The gradient is cyclic, running from endColor just above the top to startColor at
			// 60% of the height (4.2 px for height 7), then repeating.
			g2.setPaint(new GradientPaint(0, -2, endColor, 0, this.getHeight() * .6f, startColor,
					true));
			g2.fill(new Rectangle(0, 0, fillWidth, this.getHeight()));
		}
	}

	private void drawShadowedText(Graphics g, String s, int x, int y)
	{
		// A light copy is drawn one pixel up and to the left, then black text on top, which gives
		// an embossed edge.
		g.setColor(new Color(220, 220, 240));
		g.drawString(s, x - 1, y - 1);
		g.setColor(Color.black);
		g.drawString(s, x, y);
	}

	/**
	 * Static entry point through which StatusLabel draws with the window's private shadowed-text
	 * routine.
	 */
	public static final void drawStatusText(SplashWindow source, Graphics g, String s, int x, int y)
	{
		source.drawShadowedText(g, s, x, y);
	}

	public static final int getProgress(SplashWindow source)
	{
		return source.progress;
	}
}
