/*
 * Modal image viewer: showImage sizes an inner canvas to the image and blocks in show() until a
 * button hides the dialog. The colour button above the canvas is given the dialog as its listener,
 * and onColorChanged stores the reported colour and repaints. The dialog and its nested canvas
 * share the image and background fields, which the two static accessors read back while painting.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class HelpDialog extends JDialog implements ActionListener, ColorChangeListener {
    private Image image;
    private Color background;
    private ColorButton helpPanel;
    private JScrollPane scrollPane;
    private PreviewCanvas imagePanel;
    private ButtonPanel2 buttonPanel;

    public HelpDialog(final Frame frame) {
        super(frame, SharedStrings.entries[0], true);
        this.helpPanel = new ColorButton(this);
        this.imagePanel = new PreviewCanvas(this);
        // Scroll bar policies 22 and 32 are the Swing constants for always-shown vertical and
        // horizontal bars, so the canvas scrolls both ways once its preferred size exceeds the
        // viewport.
        this.scrollPane = new JScrollPane(this.imagePanel, 22, 32);
        final JPanel contentPane = new JPanel(new GridBagLayout());
        // One shared constraints holder is reused for every add, so it is reset before each one;
        // otherwise the next component would inherit the previous settings.
        AppResources.defaultHolder.set(1, 1, 1, 1, 1.0, 0.0, 17, 2, new Insets(1, 1, 1, 1), 0, 0);
        contentPane.add(new JLabel(SharedStrings.entries[30]), AppResources.defaultHolder);
        AppResources.defaultHolder.set(1, 2, 1, 1, 0.0, 0.0, 17, 0, new Insets(1, 1, 10, 1), 0, 0);
        contentPane.add(this.helpPanel, AppResources.defaultHolder);
        AppResources.defaultHolder.set(1, 3, 1, 1, 1.0, 1.0, 17, 1, new Insets(1, 1, 1, 1), 0, 0);
        contentPane.add(this.scrollPane, AppResources.defaultHolder);
        this.buttonPanel = new ButtonPanel2(Messages.messages[7], Messages.messages[8], this, true);
        final JPanel contentPane2 = new JPanel(new BorderLayout(0, 10));
        contentPane2.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        contentPane2.add(contentPane, "Center");
        contentPane2.add(this.buttonPanel, "South");
        this.setContentPane(contentPane2);
        this.setSize(400, 300);
        this.setLocationRelativeTo(frame);
    }

    /**
     * Shows the image over the chosen background colour; modal, so it returns once the dialog is
     * closed.
     */
    public final void showImage(final Image image) {
        this.image = image;
        // The scroll pane follows the preferred size, not the bounds, and revalidate makes it lay
        // out again. An image that is still loading reports -1 for its width or height.
        this.imagePanel.setPreferredSize(new java.awt.Dimension(image.getWidth(null), image.getHeight(null)));
        this.imagePanel.revalidate();
        this.show();
    }

    public final void actionPerformed(final ActionEvent actionEvent) {
        if (actionEvent.getActionCommand().equals("OK")) {}
        // Any button hides the dialog, which ends the modal show() call in showImage.
        this.setVisible(false);
    }

    public final void onColorChanged(final Color background, final Object o) {
        this.background = background;
        this.imagePanel.repaint();
    }

    public static final Image getImage(final HelpDialog helpDialog) {
        return helpDialog.image;
    }

    public static final Color getBackgroundColor(final HelpDialog helpDialog) {
        return helpDialog.background;
    }

    private static final class PreviewCanvas extends JComponent
    {
        public final HelpDialog owner;

        PreviewCanvas(HelpDialog owner) {
            this.owner = owner;
        }

        /**
         * Paints the owner's current image at the top-left corner. Passing a background colour to
         * drawImage fills the image's transparent pixels with it, and nothing is drawn before an
         * image is set.
         */
        public final void paint(Graphics graphics) {
            if (HelpDialog.getImage(this.owner) != null)
                graphics.drawImage(HelpDialog.getImage(this.owner), 0, 0, HelpDialog.getBackgroundColor(this.owner), this);
        }
    }
}
