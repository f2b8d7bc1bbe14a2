/*
 * Fixed-size, non-focusable toggle buttons wired to the given listener, in three forms. One is a
 * 21×21 icon loaded from a resource, another a left-aligned icon with text that is pinned to 21
 * pixels tall, and the third a 21×21 button that shows a half-transparent copy of its icon until
 * selected.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Transparency;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

public final class IconToggleButton extends JToggleButton
{
  public IconToggleButton(String resource, ActionListener l)
  {
    super(AppContext.IconLoader.loadIcon(resource));
    setFocusable(false);
    addActionListener(l);
    setPreferredSize(new Dimension(21, 21));
    setMinimumSize(getPreferredSize());
    setMaximumSize(getPreferredSize());
  }

  public IconToggleButton(Icon icon, String text, ActionListener l)
  {
    super(text, icon);
    setHorizontalAlignment(SwingConstants.LEFT);
    setFocusable(false);
    addActionListener(l);
    // Keeps the width worked out for the text and icon, and fixes only the height.
    setPreferredSize(new Dimension(getPreferredSize().width, 21));
    setMinimumSize(getPreferredSize());
    setMaximumSize(getPreferredSize());
  }

  /**
   * The loaded icon is the selected image and a faded copy is the normal one, so the unselected
   * state looks dimmed.
   */
  public IconToggleButton(ActionListener l, String resource)
  {
    super();
    ImageIcon icon = AppContext.IconLoader.loadIcon(resource);
    setSelectedIcon(icon);
    setBorder(BorderFactory.createLineBorder(Color.white, 1));
    setIcon(fadedIcon(icon));
    setFocusable(false);
    addActionListener(l);
    setPreferredSize(new Dimension(21, 21));
    setMinimumSize(getPreferredSize());
    setMaximumSize(getPreferredSize());
  }

  /**
   * Draws the icon once at 50% alpha onto a translucent image compatible with the main window.
   */
  private Icon fadedIcon(ImageIcon icon)
  {
    BufferedImage image = AppResources.mainWindow.graphicsConfig.createCompatibleImage(
      icon.getIconWidth(), icon.getIconHeight(), Transparency.TRANSLUCENT);

    Graphics2D gr = image.createGraphics();
    gr.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
    gr.drawImage(icon.getImage(), 0, 0, null);
    gr.dispose();

    return new ImageIcon(image);
  }
}
