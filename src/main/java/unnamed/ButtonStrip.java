/*
 * Holds up to four state panels, indexed 0 to 3, and shows only the one whose index matches the
 * context's select setting. Mouse enter, exit, press and release each choose a preferred list of
 * states, and dispatchState stores the first state that has a panel into the select setting. When
 * that setting changes, onSettingChanged runs updateButtons to swap visibility. A press on a view
 * with non-empty text and without the enabled flag unchecks other type-7 views in the scene with
 * the same text and checks this one, so those views behave as one group. Each mouse event except
 * drags is then passed on to the context's handler.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public final class ButtonStrip extends ViewPanel implements MouseListener, MouseMotionListener {
  /**
   * Slots are indexed by state byte, so valid kinds are 0 to 3; empty slots are null and are
   * skipped by every loop.
   */
  private TextImagePanel[] buttons;
  /**
   * Starts at 0, which matches addButton making only kind 0 visible.
   */
  private int selectedIndex = 0;

  public ButtonStrip(CanvasView context) {
    super(context);
    this.enabled = false;
    this.setLayout(null);
    this.buttons = new TextImagePanel[4];
    this.currentStrip = this;
    this.addMouseListener(this);
    this.addMouseMotionListener(this);
  }

  /**
   * A kind outside 0 to 3 throws ArrayIndexOutOfBoundsException. A second panel of the same kind
   * replaces the slot, but the earlier panel stays a child of this component.
   */
  public final void addButton(TextImagePanel panel, byte kind) {
    panel.addMouseListener(this.context.handler);
    panel.addMouseMotionListener(this.context.handler);
    panel.addFocusListener(this.context.handler);
    this.buttons[kind] = panel;
    panel.setVisible(kind == 0);
    this.add(panel);
    this.attach(panel);
  }

  /**
   * Only the width and height of bounds are used. Each present panel gets them in its own context,
   * then lays out and refreshes.
   */
  public final void layoutContents(Rectangle bounds) {
    for (int i = 0; i < this.buttons.length; i++) {
      if (this.buttons[i] != null) {
        this.buttons[i].context.setInt(widthKey, bounds.width);
        this.buttons[i].context.setInt(heightKey, bounds.height);
        this.buttons[i].context.updateLayout();
        this.buttons[i].context.refresh();
      }
    }
  }

  public final void onSettingChanged(Object key) {
    if (key.equals(selectKey)) {
      // A stored value outside 0 to 3 matches no slot in updateButtons, so every panel ends up
      // hidden.
      this.selectedIndex = this.context.getByte(selectKey);
      this.updateButtons();
    }
  }

  public final void updateButtons() {
    for (int i = 0; i < this.buttons.length; i++) {
      if (this.buttons[i] != null) {
        boolean visible = i == this.selectedIndex;
        if (this.buttons[i].isVisible() != visible) {
          this.buttons[i].setVisible(visible);
        }
      }
    }
    this.repaint(0L);
  }

  public final void mouseEntered(MouseEvent e) {
    // With empty text, the linked component follows the hover: it is shown on enter and hidden
    // again on exit.
    if (this.context.getString(textKey).length() == 0 && this.context.linked != null) {
      this.context.linked.setVisible(true);
    }
    // Checked views prefer 3, then 2, then 0; unchecked views prefer 1, then 0. For example, a
    // checked view with panels only at 0 and 2 selects 2.
    if (this.context.isSet(checkedKey)) {
      this.dispatchState(new byte[] { 3, 2, 0 });
    } else {
      this.dispatchState(new byte[] { 1, 0 });
    }
    this.context.handler.mouseEntered(e);
  }

  public final void mouseExited(MouseEvent e) {
    if (this.context.getString(textKey).length() == 0 && this.context.linked != null) {
      this.context.linked.setVisible(false);
    }
    if (this.context.isSet(checkedKey)) {
      this.dispatchState(new byte[] { 2, 0 });
    } else {
      // An unchecked view goes straight back to 0 without the panel check that dispatchState does.
      this.context.setByte(selectKey, (byte)0);
    }
    this.context.handler.mouseExited(e);
  }

  public final void mousePressed(MouseEvent e) {
    if (this.context.getString(textKey).length() > 0 && !this.context.isSet(enabledKey)) {
      CanvasView[] array = Globals.mainFrame.scene.getAll();
      for (int i = 0, length = array.length; i < length; i++) {
        // Matches other views whose state key has type 7 and whose text equals this view's text.
        // Each one is unchecked, reset to state 0, and has its linked component hidden.
        if (array[i].getKey(stateKey).type == 7 && array[i].getString(textKey).equals(this.context.getString(textKey))
            && !array[i].equals(this.context)) {
          array[i].setBoolean(checkedKey, false);
          array[i].setByte(selectKey, (byte)0);
          if (array[i].linked != null) {
            array[i].linked.setVisible(false);
          }
        }
      }
      // Checking happens after the others are cleared, so at most this view stays checked in the
      // group.
      this.context.setBoolean(checkedKey, true);
      this.dispatchState(new byte[] { 3, 2, 0 });
      if (this.context.linked != null) {
        this.context.linked.setVisible(true);
      }
    } else {
      // Covers empty text, and also grouped views whose enabled flag is set: both show pressed
      // state 2 if that panel exists.
      this.dispatchState(new byte[] { 2, 0 });
    }
    this.context.handler.mousePressed(e);
  }

  public final void mouseReleased(MouseEvent e) {
    // Only views with empty text go back to hover state 1; grouped views keep their checked look.
    if (this.context.getString(textKey).length() == 0) {
      this.dispatchState(new byte[] { 1, 0 });
    }
    this.context.handler.mouseReleased(e);
  }

  public final void mouseClicked(MouseEvent e) {
    this.context.handler.mouseClicked(e);
  }

  public final void mouseMoved(MouseEvent e) {
    this.context.handler.mouseMoved(e);
  }

  /**
   * Drags, unlike the other events, are not forwarded to the handler.
   */
  public final void mouseDragged(MouseEvent e) {
  }

  public final void setCursor(Cursor cursor) {
    super.setCursor(cursor);
    // Child panels cover the strip, so they get the same cursor to keep it consistent while
    // hovering.
    for (int i = 0; i < this.buttons.length; i++) {
      if (this.buttons[i] != null) {
        this.buttons[i].setCursor(cursor);
      }
    }
  }

  // Selects the first of the given states that has a button
  private void dispatchState(byte[] states) {
    // Each entry indexes buttons directly and must be 0 to 3. If no entry has a panel, the select
    // setting is left unchanged.
    for (int i = 0; i < states.length; i++) {
      if (this.buttons[states[i]] != null) {
        this.context.setByte(selectKey, states[i]);
        return;
      }
    }
  }

  public final void updateState() {
    String text;
    // The result is 2 only when the text is non-null, non-empty and checked; otherwise it is 0.
    // For example, text "A" checked with no panel at 2 falls back to 0.
    byte state = (byte)((text = this.context.getString(textKey)) != null && text.length() > 0 && this.context
        .isSet(checkedKey) ? 2 : 0);
    this.dispatchState(new byte[] { state, 0 });
  }

  /**
   * These keys index settings in a view's context; mousePressed also reads stateKey, textKey and
   * sets checkedKey and selectKey on other views.
   */
  private static final Integer stateKey = NUM_1;
  private static final Integer widthKey = NUM_7;
  private static final Integer heightKey = NUM_8;
  private static final Integer selectKey = NUM_63;
  private static final Integer textKey = NUM_65;
  // set on menu buttons
  private static final Integer enabledKey = NUM_66;
  private static final Integer checkedKey = NUM_80;

  private ButtonStrip currentStrip;
}
