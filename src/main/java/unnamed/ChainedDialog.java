/*
 * Builds one step of a chain of AWT dialogs, with a gradient title bar, a content panel for
 * subclasses to fill and a button bar. Pressing OK hides this step, hands selected to
 * next.onConfirm and then shows next, so data moves forward one step per confirmation. OK does
 * nothing until setNext links a following dialog, because the button bar's OK starts disabled and
 * the listener ignores OK while next is null.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
* Abstrakter Dialog, der mit einem Folgedialog verkettet werden kann.
*/
public abstract class ChainedDialog extends Dialog
{
	/**
	 * Whatever this holds when OK is pressed is passed unchanged to the following dialog's
	 * onConfirm.
	 */
	public PageSettings selected;
	public ChainedDialog next;
	public ChainedDialog previous;
	public JPanel contentPanel;
	public ButtonPanel2 buttonBar;
	public JButton okButton;

	/**
	* Konstruiert einen neuen Dialog.
	*/
	public ChainedDialog(Frame parent, boolean modal, ChainedDialog previous, int titleLabel)
	{
		super(parent, ProjectAssistTexts.labels[5], modal);
		this.previous = previous;

		contentPanel = new JPanel();

		// One listener serves both the button bar and okButton and dispatches on the action
		// command; any command other than CANCEL or OK just hides the dialog.
		ActionListener l = new ActionListener()
		{
			public final void actionPerformed(ActionEvent ae)
			{
				if(ae.getActionCommand().equals("CANCEL"))
				{
					onCancel();
				}
				else if(ae.getActionCommand().equals("OK"))
				{
					// Ohne Folgedialog bleibt OK wirkungslos
					if(next != null)
					{
						// This step is hidden before next is confirmed and shown; if next is
						// modal, show() does not return until next is hidden again.
						setVisible(false);
						next.onConfirm(selected);
						next.show();
					}
				}
				else
				{
					setVisible(false);
				}
			}
		};
		
		buttonBar = new ButtonPanel2(ProjectAssistTexts.labels[50], ProjectAssistTexts.labels[7], l, false);
		buttonBar.setOkEnabled(false);
		okButton = new JButton(ProjectAssistTexts.labels[6]);
		okButton.addActionListener(l);
		buttonBar.content.setLayout(new BorderLayout());
		buttonBar.content.add(okButton, BorderLayout.WEST);
		buttonBar.content.add(new JPanel(), BorderLayout.CENTER);

		JPanel panel = new JPanel(new BorderLayout(0, 10));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// The label paints itself entirely in paint(): a horizontal gradient from light blue at
		// the left edge to dark blue at the right, then bold 14-point white text at x 10, baseline
		// 15, inside the fixed 20-pixel height.
		panel.add(new JLabel(ProjectAssistTexts.labels[titleLabel])
		{
			private Rectangle bounds = new Rectangle();

			{
				setOpaque(false);
			}

			public final Dimension getPreferredSize()
			{
				Dimension dim = super.getPreferredSize();
				dim.height = 20;
				return dim;
			}

			public final void paint(Graphics g)
			{
				bounds.setBounds(0, 0, getWidth(), getHeight());
				Graphics2D g2 = (Graphics2D)g;
				g2.setPaint(new GradientPaint(0, 0, new Color(180, 220, 255), bounds.width, 0, new Color(0, 0, 100)));
				g2.fill(bounds);
				g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				g2.setFont(new Font(getFont().getName(), Font.BOLD, 14));
				g2.setColor(Color.white);
				g2.drawString(getText(), 10, 15);
				paintBorder(g2);
			}
		}, BorderLayout.NORTH);
		panel.add(contentPanel, BorderLayout.CENTER);
		panel.add(buttonBar, BorderLayout.SOUTH);
		// A 1x1 grid makes the single panel fill the whole dialog.
		setLayout(new GridLayout(1, 1));
		add(panel);

		addWindowListener(new WindowAdapter()
		{
			// Closing the window only hides it; onCancel is not called.
			public final void windowClosing(WindowEvent we)
			{
				setVisible(false);
			}
		});
	}

	/**
	* Wird aufgerufen, wenn der Dialog bestätigt wird.
	* @see ChainedDialog#onCancel()
	*/
	public abstract void onConfirm(PageSettings info);

	/**
	* Wird aufgerufen, wenn der Dialog abgebrochen wird.
	* @see ChainedDialog#onConfirm(ConnectionInfo)
	*/
	public abstract void onCancel();

	/**
	* Setzt den nächsten ChainedDialog.
	*/
	public final void setNext(ChainedDialog next)
	{
		this.next = next;
		// Passing null disables the button bar's OK again.
		buttonBar.setOkEnabled(next != null);
	}
}
