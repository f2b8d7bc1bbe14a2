/*
 * An abstract editable view that turns key and mouse events into calls on abstract editing hooks
 * that subclasses implement. cursorType serves as the mode: 0 is viewing and 1 is text editing.
 * Key handling, presses and drags act only in mode 1, and a double click toggles between the
 * modes. keyPressed marks handled keys in consumedKey so the keyTyped that follows the same key
 * does not also insert a character. Mouse coordinates are clamped into a range set by the model
 * before reaching the cursor hooks, and a right-button release opens the popup menu.
 */
package unnamed;

import static unnamed.ConstantTable.code8;
import static unnamed.ConstantTable.code7;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.SwingUtilities;

/**
 * Panel implementation with basic input handling logic.
 * 
 */

public abstract class InputPanel extends ElementView implements KeyListener, MouseListener, MouseMotionListener
{
	public Rectangle bounds2;
	/**
	 * A child component made visible only in mode 1 and hidden in mode 0.
	 */
	public BlinkIndicator overlay;
	public FontMetrics fontMetrics;
	/**
	 * Set by keyPressed and read by the keyTyped that follows. For example, Enter runs enter() and
	 * sets this, so no newline character is also inserted.
	 */
	private boolean consumedKey;

	public InputPanel(ComponentModel model)
	{
		super(model);

		// Disabling focus traversal keys lets Tab arrive in keyPressed as VK_TAB instead of moving
		// focus away. Being focusable is what lets key events reach the panel at all.
		this.setFocusable(true);
		this.setFocusCycleRoot(false);
		this.setFocusTraversalKeysEnabled(false);

		this.overlay = new BlinkIndicator();
		this.add(this.overlay);

		// The panel listens to its own events, so the handlers below run for input on this
		// component.
		this.addKeyListener(this);
		this.addMouseListener(this);
		this.addMouseMotionListener(this);
		this.overlay.setBackground(Color.black);
		DropHandler.create(this, this);
	}

	public final void setBorderStyle(byte action)
	{
		super.setBorderStyle(action);
		// If the border style drops to 0 while editing, the selection is cleared and the panel
		// returns to mode 0.
		if (this.borderStyle == 0 && this.cursorType == 1)
		{
			this.clearSelection();
			this.setMode((byte) 0);
		}
	}

	public void setMode(byte action)
	{
		// The mode is assigned inside the test. A value other than 0 or 1 is stored but runs
		// neither branch, only the repaint.
		if ((this.cursorType = action) == 0)
		{
			this.overlay.setVisible(false);
			this.setCursor(Cursor.getDefaultCursor());
			this.clearSelection();
		}
		else
			if (this.cursorType == 1)
			{
				// Entering edit mode makes this model the style panel's only selection and
				// requests focus so key events arrive.
				AppResources.textStylePanel.setSelection(new ComponentModel[] { this.model }, this.model);
				this.overlay.setVisible(true);
				this.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
				this.requestFocus();
			}

		this.repaint();
	}

	/**
	 * The bevel is painted last so it lies on top of the background, the label and the subclass
	 * content.
	 */
	public void paintContent(Graphics2D graphics)
	{
		this.paintBackground(graphics);
		this.paintLabel(graphics);
		this.paintContent2(graphics);
		this.paintBevel(graphics, this.getWidth(), this.getHeight());
	}

	public final void keyPressed(KeyEvent keyEvent)
	{
		try
		{
			if (this.cursorType == 1)
			{
				// Reset on every press. Each key handled below sets it again.
				this.consumedKey = false;
				HelpSetup.ready = true;

				switch (keyEvent.getKeyCode())
				{
					case KeyEvent.VK_DELETE:
					{
						this.consumedKey = true;
						this.deleteKey();
						break;
					}
					case KeyEvent.VK_BACK_SPACE:
					{
						this.consumedKey = true;
						this.backspace();
						break;
					}
					case KeyEvent.VK_HOME:
					{
						// Shift is tested before Control, so Shift+Ctrl+Home selects to the start
						// rather than jumping to the document start. End follows the same order.
						if (keyEvent.isShiftDown())
							this.selectToHome();
						else
							if (keyEvent.isControlDown())
								this.moveToDocumentHome();
							else
								this.home();

						this.consumedKey = true;
						break;
					}
					case KeyEvent.VK_END:
					{
						if ((keyEvent.isShiftDown()))
							this.selectToEnd();
						else
							if (keyEvent.isControlDown())
								this.moveToDocumentEnd();
							else
								this.end();

						this.consumedKey = true;
						break;
					}
					case KeyEvent.VK_ENTER:
					{
						this.consumedKey = true;
						this.enter();
						break;
					}
					case KeyEvent.VK_TAB:
					{
						this.consumedKey = true;
						this.tab();
						break;
					}
					case KeyEvent.VK_RIGHT:
					{
						if ((keyEvent.isShiftDown()))
							this.selectRight();
						else
							this.moveRight();

						this.consumedKey = true;
						break;
					}
					case KeyEvent.VK_LEFT:
					{
						if ((keyEvent.isShiftDown()))
							this.selectLeft();
						else
							this.moveLeft();

						this.consumedKey = true;
						break;
					}
					case KeyEvent.VK_UP:
					{
						if ((keyEvent.isShiftDown()))
							this.selectUp();
						else
							this.moveUp();

						this.consumedKey = true;
						break;
					}
					case KeyEvent.VK_DOWN:
					{
						if ((keyEvent.isShiftDown()))
							this.selectDown();
						else
							this.moveDown();

						this.consumedKey = true;
						break;
					}
					default:
						break;
				}

				// Shortcuts are checked only when no navigation key was handled. Ctrl+Home, for
				// example, is already consumed and is not tested here.
				if (keyEvent.isControlDown() && !this.consumedKey)
				{
					if (keyEvent.getKeyCode() == KeyEvent.VK_X)
					{
						this.consumedKey = true;
						this.cutSelection();
					}
					else
						if (keyEvent.getKeyCode() == KeyEvent.VK_C)
						{
							this.consumedKey = true;
							this.copySelection();
						}
						else
							if (keyEvent.getKeyCode() == KeyEvent.VK_V)
							{
								this.consumedKey = true;
								this.pasteClipboard();
							}
							else
								if (keyEvent.getKeyCode() == KeyEvent.VK_A)
								{
									this.consumedKey = true;
									this.selectAll();
								}
				}
			}
		}
		catch (Exception exception)
		{
			// Exceptions from the hooks are printed and swallowed, so they do not propagate out of
			// the event dispatch.
			exception.printStackTrace();
		}
	}

	public final void keyReleased(KeyEvent event)
	{
	}

	public final void keyTyped(KeyEvent keyEvent)
	{
		try
		{
			if (this.cursorType == 1 && !this.consumedKey)
			{
				HelpSetup.ready = true;

				// isIdentifierIgnorable filters non-whitespace control characters, such as the one
				// Ctrl+A produces. Whitespace like a space still gets inserted.
				if (!Character.isIdentifierIgnorable(keyEvent.getKeyChar()))
					this.insertText(String.valueOf(keyEvent.getKeyChar()));
			}
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	public void mouseDragged(MouseEvent mouseEvent)
	{
		if (this.cursorType == 1)
		{
			HelpSetup.ready = true;
			this.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
			// Clamping keeps the point inside the model's extent. An x of -5 becomes 0, and an x
			// beyond the code7 value becomes that value.
			this.extendSelectionTo(Math.max(0, Math.min(mouseEvent.getX(), this.model.getInt(code7))), Math.max(0,
					Math.min(mouseEvent.getY(), this.model.getInt(code8))));
		}
	}

	public final void mouseMoved(MouseEvent event)
	{
	}

	public final void mouseClicked(MouseEvent mouseEvent)
	{
		// Only a click count of exactly 2 toggles the mode, so a third click in the same burst
		// does nothing.
		if (mouseEvent.getClickCount() == 2)
		{
			if (this.cursorType == 0)
				this.setMode((byte) 1);
			else
				this.setMode((byte) 0);
		}
	}

	public final void mouseEntered(MouseEvent event)
	{
	}

	public final void mouseExited(MouseEvent event)
	{
	}

	public void mousePressed(MouseEvent mouseEvent)
	{
		if (this.cursorType == 1)
		{
			if (!this.isFocusOwner())
				this.requestFocus();

			if (SwingUtilities.isRightMouseButton(mouseEvent))
			{
				// A right-click inside the selection keeps that selection, so the popup opened on
				// release can act on it.
				if (!this.isInsideSelection(mouseEvent.getPoint()))
					this.placeCursorAt(Math.max(0, Math.min(mouseEvent.getX(), this.model.getInt(code7))), Math.max(0,
							Math.min(mouseEvent.getY(), this.model.getInt(code8))));
			}
			else
				this.placeCursorAt(Math.max(0, Math.min(mouseEvent.getX(), this.model.getInt(code7))), Math.max(0,
					Math.min(mouseEvent.getY(), this.model.getInt(code8))));
		}
	}

	public void mouseReleased(MouseEvent mouseEvent)
	{
		if (SwingUtilities.isRightMouseButton(mouseEvent))
		{
			// The release point is stored in the shared DocumentManager.lastPoint before the menu
			// opens. The menu opens in either mode and is told whether editing is active.
			DocumentManager.lastPoint.move(mouseEvent.getX(), mouseEvent.getY());
			EditorPopupMenu.showAt(this, this, mouseEvent.getX(), mouseEvent.getY(), this.cursorType == 1);
		}
	}

	public void notifyChildAdded(int x, int y, Component component)
	{
		// Opens the same popup as a right-click, but anchored on the given component at x and y.
		EditorPopupMenu.showAt(component, this, x, y, this.cursorType == 1);
	}

	public abstract void paintContent2(Graphics2D graphics2D);

	public abstract void insertText(String string);

	public abstract void enter();

	public abstract void tab();

	public abstract void deleteKey();

	public abstract void extendSelectionTo(int i, int j);

	public abstract void selectAll();

	public abstract void selectRight();

	public abstract void selectLeft();

	public abstract void selectUp();

	public abstract void selectDown();

	public abstract void selectToEnd();

	public abstract void selectToHome();

	public abstract void placeCursorAt(int i, int j);

	public abstract void moveRight();

	public abstract void moveLeft();

	public abstract void moveUp();

	public abstract void moveDown();

	public abstract void cutSelection();

	public abstract void copySelection();

	public abstract void pasteClipboard();

	public abstract boolean isInsideSelection(Point point);

	public abstract void clearSelection();

	public abstract void moveToDocumentEnd();

	public abstract void moveToDocumentHome();

	public abstract void home();

	public abstract void end();

	public abstract void backspace();
}
