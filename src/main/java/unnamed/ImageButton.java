package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * Small push button with an icon, the JButton twin of IconToggleButton: it never takes focus and
 * is 21 px tall.
 */
public class ImageButton extends JButton
{
  public ImageButton(String resource, ActionListener l)
  {
    this(AppContext.IconLoader.loadIcon(resource), l);
  }

  public ImageButton(Icon icon, ActionListener l)
  {
    super(icon);
    setFocusable(false);
    addActionListener(l);
    setPreferredSize(new Dimension(21, 21));
    setMinimumSize(getPreferredSize());
    setMaximumSize(getPreferredSize());
  }

  public ImageButton(String resource, String text, ActionListener l)
  {
    super(text, AppContext.IconLoader.loadIcon(resource));
    setHorizontalAlignment(SwingConstants.LEFT);
    setFocusable(false);
    addActionListener(l);
    setPreferredSize(new Dimension(getPreferredSize().width, 21));
    setMinimumSize(getPreferredSize());
    setMaximumSize(getPreferredSize());
  }

  public ImageButton(Action action)
  {
    super(action);
    setFocusable(false);
  }
}
