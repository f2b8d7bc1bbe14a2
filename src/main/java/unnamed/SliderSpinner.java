/*
 * Pairs a number spinner with a drag handle that opens a popup track for choosing a value between
 * minimum and maximum. Spinner edits store the value and notify the listener unless a drag is in
 * progress. Pressing the handle mutes those notices, shows the popup with its thumb at the cursor
 * and starts a repeat thread. Dragging maps a 0 to 100 offset onto the range and repaints the
 * popup, while the thread sends drag notices. Release hides the popup and sends a final notice.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JWindow;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class SliderSpinner extends JPanel implements ChangeListener, MouseListener, MouseMotionListener, Runnable {
  
  public SliderSpinner(int minimum, int maximum, int value, SliderSpinnerListener listener) {
    super(new GridBagLayout());
    minValue = minimum;
    maxValue = maximum;
    this.listener = listener;
    setOpaque(false);
    
    handle = new JLabel(AppContext.IconLoader.loadIcon("vsdown.gif")); //$NON-NLS-1$
    handle.setBorder(new RaisedBevelBorder());
    handle.setPreferredSize(new Dimension(16, 16));
    handle.addMouseListener(this);
    handle.addMouseMotionListener(this);
    
    spinner = new JSpinner(new SpinnerNumberModel(value, minimum, maximum, 1));
    spinner.getEditor().setBorder(BorderFactory.createEmptyBorder());
    spinner.setBorder(BorderFactory.createEmptyBorder());
    spinner.addChangeListener(this);
    spinner.setPreferredSize(new Dimension(50, 16));
    
    AppResources.defaultHolder.set(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
    add(handle, AppResources.defaultHolder);
    
    AppResources.defaultHolder.set(2, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
    add(spinner, AppResources.defaultHolder);
    
    popup = new SliderPopup();
    // The height is the 100-pixel track plus 7 pixels of padding above and below.
    popup.setSize(16, 100 + 7 + 7);
  }
  public final void stateChanged(ChangeEvent e) {
    if (notifyEnabled) {
      // During a drag applyValue changes the spinner too, and notifyEnabled being false keeps that
      // change from reporting here.
      this.value = Integer.parseInt(spinner.getValue().toString());
      listener.notifyChange(this, false, false);
    }
  }
  public final void setValue(int value) {
    this.value = value;
    lastValue = value;
    int base = minValue;
    // position is the value's place in the range as a percentage from 0 to 100; for a range of 0
    // to 200, a value of 50 gives 25.
    position = (int) Math.round((double) (this.value - base) / (double) (maxValue - base) * 100d);
    spinner.setValue(new Integer(value));
  }
  /**
   * Same as setValue except that lastValue is left alone, so it still holds the value from before
   * the drag.
   */
  private void applyValue(int value) {
    this.value = value;
    int base = minValue;
    position = (int) Math.round((double) (this.value - base) / (double) (maxValue - base) * 100d);
    spinner.setValue(new Integer(value));
  }
  /**
   * Only the stored bounds change; value, position and the spinner's own model limits stay as they
   * were.
   */
  public final void setRange(int minimum, int maximum) {
    minValue = minimum;
    maxValue = maximum;
  }
  public final void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    spinner.setEnabled(enabled);
    isEnabled = enabled;
  }
  // Event Handlers
  public final void mousePressed(MouseEvent e) {
    if (isEnabled) {
      notifyEnabled = false;
      lastValue = value;
      
      Point handleLoc = e.getPoint();
      SwingUtilities.convertPointToScreen(handleLoc, handle);
      mouseOffsetState = position;
      // The popup top is the cursor's screen y minus 7 and minus the position, so the thumb, drawn
      // at 7 plus position, lands at the cursor's height.
      popup.setLocation(handleLoc.x - e.getX(), handleLoc.y - 7 - mouseOffsetState);
      
      mouseY = e.getY();
      popup.setVisible(true);
      // repeatTime is set to 10, so the repeat thread starts; at 0, mouseDragged would notify
      // directly instead.
      if (repeatTime > 0L) {
        repeatState = true;
        new Thread(this).start();
      }
    }
  }
  public final void mouseReleased(MouseEvent e) {
    if (isEnabled) {
      notifyEnabled = true;
      popup.setVisible(false);
      listener.notifyChange(this, false, true);
      repeatState = false;
    }
  }
  public final void mouseDragged(MouseEvent e) {
    if (isEnabled) {
      int base;
      // The offset is the starting percent plus the vertical mouse movement, one pixel per
      // percent, clamped to 0 to 100.
      if ((base = mouseOffsetState + e.getY() - mouseY) > 100)
        base = 100;
      else if (base < 0)
        base = 0;
      // For example, a range of 10 to 60 with offset 40 gives 10 + round(50 × 0.4) = 30.
      applyValue(minValue + (int) Math.round((double) Math.abs(maxValue - minValue) * (double) base / 100d));
      EventQueue.invokeLater(popup);
      // With repeat on, a drag only clears tick, and the notices are left to the repeat thread.
      if (repeatTime > 0L)
        tick = false;
      else
        listener.notifyChange(this, true, true);
    }
  }
  public final void mouseMoved(MouseEvent e) {
  }
  public final void mouseClicked(MouseEvent e) {
  }
  public final void mouseEntered(MouseEvent e) {
  }
  public final void mouseExited(MouseEvent e) {
  }
  // Repeat Thread
  public final void run() {
    try {
      // Each pass sets tick and sleeps, then notifies only if no drag cleared tick meanwhile. The
      // loop ends when release clears repeatState, and an interrupt or a failed invokeAndWait ends
      // it silently.
      while (repeatState) {
        tick = true;
        Thread.sleep(repeatTime);
        if (tick && repeatState)
          EventQueue.invokeAndWait(new Runnable() {
            public void run() {
              // repeatState is checked again because the release may arrive while this task waits
              // on the event thread.
              if (repeatState)
                listener.notifyChange(SliderSpinner.this, true, true);
            }
          });
      }
      return;
    }
    catch (Exception e) {
    }
  }
  /**
   * Returns the percent offset of the last applied value, which the popup uses to place its thumb.
   */
  public static final int getPercent(SliderSpinner spin) {
    return spin.position;
  }
  // Fields
  private JLabel handle;
  private JSpinner spinner;
  private SliderPopup popup;
  private SliderSpinnerListener listener;
  // Setting Fields
  private int minValue;
  private int maxValue;
  public int value;
  // Helper Fields
  private int position;
  private int mouseY;
  private int mouseOffsetState;
  public int lastValue = 0;
  private long repeatTime = 10L;
  private boolean notifyEnabled = true;
  /**
   * These two are volatile because the repeat thread reads them while the event thread writes
   * them.
   */
  private volatile boolean repeatState = false;
  private volatile boolean tick = true;
  private boolean isEnabled = true;
  /**
   * Popup window that draws the groove and the thumb; run lets a repaint be queued with
   * invokeLater.
   */
  private final class SliderPopup extends JWindow implements Runnable {
    public SliderPopup() {
      super();
      owner = SliderSpinner.this;
    }
    public final void paint(Graphics g) {
      g.setColor(UIManager.getColor("control")); //$NON-NLS-1$
      g.fillRect(0, 0, getWidth(), getHeight());
      
      g.setColor(UIManager.getColor("controlDkShadow")); //$NON-NLS-1$
      g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
      
      g.setColor(UIManager.getColor("controlShadow")); //$NON-NLS-1$
      // The groove runs from y 5 to 106, which covers the thumb positions 7 to 107.
      g.drawLine(6, 5, 6, 106);
      g.drawLine(7, 5, 7, 106);
      g.setColor(UIManager.getColor("controlLtHighlight")); //$NON-NLS-1$
      g.drawLine(8, 5, 8, 106);
      
      g.drawRect(1, 1, getWidth() - 3, getHeight() - 3);
      
      // A percent of 0 puts the thumb centre at y 7 and a percent of 100 at y 107, matching the
      // 7-pixel padding.
      int pos = 7 + SliderSpinner.getPercent(owner);
      g.setColor(UIManager.getColor("controlDkShadow"));
      g.fillRect(2, pos - 2, getWidth() - 5, 5);
      g.setColor(UIManager.getColor("control"));
      g.fillRect(2, pos - 2, getWidth() - 4, 4);
      g.setColor(UIManager.getColor("controlShadow"));
      g.fillRect(3, pos - 1, getWidth() - 4, 3);
      g.setColor(UIManager.getColor("controlLtHighlight"));
      g.fillRect(3, pos - 1, getWidth() - 5, 2);
      g.setColor(UIManager.getColor("control"));
      g.fillRect(4, pos, getWidth() - 7, 1);
    }
    public final void run() {
      repaint();
    }
    public final SliderSpinner owner;
  }
}
